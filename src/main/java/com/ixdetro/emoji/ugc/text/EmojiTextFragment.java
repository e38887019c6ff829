/*
 * Turns typed text into an image. On the OK click the trimmed text is drawn in black at 32dp onto
 * a bitmap just large enough for it and saved as a PNG in the cache directory. The file uri is
 * then passed with the bitmap's size to EmojiOutlineFragment.addToEditArea, and the input is
 * cleared only when the text was placed.
 */
package com.ixdetro.emoji.ugc.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.ugc.asseble.outline.EmojiOutlineFragment;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * DIY 文字页: 输入一段文字, 画成图片后作为 ControlRectView 放进编辑区.
 */
public class EmojiTextFragment extends BaseFragment {
    private static final String tag = "EmojiTextFragment";
    private EditText mTextEt;

    public static EmojiTextFragment newInstance() {
        return new EmojiTextFragment();
    }

    /**
     * Same form as the other DIY pages; columnNum is not used (this page has no grid).
     */
    public static Factory getFactory(int tabNameResId, int tabBgResId, int columnNum) {
        return new Factory(tabNameResId, tabBgResId);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.emoji_text_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTextEt = (EditText) view.findViewById(R.id.diy_text_et);
        view.findViewById(R.id.diy_text_ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addText();
            }
        });
    }

    private void addText() {
        String text = mTextEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(DeviceUtil.dip2px(getContext(), 32));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured advance and the height the font's ascent-to-descent span, each
        // rounded up and kept at least 1, because createBitmap rejects a zero size.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so drawing the baseline at -ascent puts the top of the tallest glyph
        // at y 0; e.g. an ascent of -30 gives a baseline of 30.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        // The time in the name gives each text its own file, so an earlier image still shown in
        // the edit area is not overwritten.
        File file = new File(getContext().getCacheDir(), "diy_text_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(tag, "addText " + e);
            // On a write error nothing is placed and the typed text is kept.
            return;
        } finally {
            // The bitmap is recycled on both paths, since once written only the file is needed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (EmojiOutlineFragment.addToEditArea(getActivity(), Uri.fromFile(file).toString(), width, height) != null) {
            mTextEt.setText("");
        }
    }

    public static class Factory extends BaseFragment.Factory {
        public Factory(int tabNameResId, int tabBgResId) {
            super(tabNameResId, tabBgResId, 0, 0);
        }

        @Override
        protected BaseFragment createFragment() {
            return newInstance();
        }
    }
}
