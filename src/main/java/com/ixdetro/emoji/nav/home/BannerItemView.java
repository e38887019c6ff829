/*
 * Shows one BannerBean as a bordered, rounded cover image with a name and a description, and opens
 * the banner's bag screen when tapped. updateUi and onClick both read the current item from mItem,
 * which the base ItemLinearLayoutView holds. They also use views that the companion binder fills,
 * so binding must happen before either runs.
 */
package com.ixdetro.emoji.nav.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.bean.BannerBean;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class BannerItemView extends ItemLinearLayoutView<BannerBean> {

    /**
     * Corner radius passed to FrescoUtil.loadImageShape for the cover image.
     */
    private static final int BANNER_IMAGE_RADIUS = 40;

    @Bind(R.id.banner_iamge_iv)
    SimpleDraweeView mCoverIv;

    @Bind(R.id.banner_name_tv)
    TextView nameTv;

    @Bind(R.id.banner_desc_tv)
    TextView descTv;

    /**
     * Inflates banner_item_view with no parent and casts the root, so that layout's root must be a
     * BannerItemView or the cast throws ClassCastException.
     */
    public static BannerItemView getInstance(LayoutInflater inflater) {
        return (BannerItemView) inflater.inflate(R.layout.banner_item_view, null);
    }

    public static BannerItemView getInstance(Context ctx) {
        return getInstance(LayoutInflater.from(ctx));
    }

    public BannerItemView(Context context) {
        super(context);
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void updateUi() {
        if (mItem != null) {

            // The cover is loaded only when the banner links to a bag, because its URL comes from
            // the bag; the name and description are set either way.
            if (mItem.getBag() != null) {
                // The decode size defaults to 300x300 and takes the image view's layout size only
                // when both dimensions are fixed positive values. MATCH_PARENT (-1) and
                // WRAP_CONTENT (-2) fail the > 0 test and keep the default.
                int w = 300, h = 300;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCoverIv.getLayoutParams();
                if (lp != null && lp.width > 0 && lp.height > 0) {
                    w = lp.width;
                    h = lp.height;
                }
                // A one-dip gray border around the cover, converted to pixels for the current
                // screen density.
                FrescoUtil.ImageBorder imageBorder = new FrescoUtil.ImageBorder(getContext().getResources().getColor(R.color.c_gray), DeviceUtil.dip2px(getContext(), 1));
                FrescoUtil.loadImageShape(mItem.getBag().getCover(), mCoverIv,
                        FrescoUtil.ShapeType.RECTANGLE, BANNER_IMAGE_RADIUS, imageBorder, getContext().getResources().getColor(R.color.WHITE), w, h, true);
            }
            nameTv.setText(mItem.getName());
            descTv.setText(mItem.getDesc());
        }
    }

    @OnClick
    public void onClick() {
        // Does nothing for an item without a bag, which matches updateUi showing no cover in that
        // case.
        if (mItem != null && mItem.getBag() != null) {
            BagEmojiActivity.launch(getContext(), mItem.getBag());

            // After the bag screen is launched, the cover's file from the Fresco cache is copied
            // to the fixed path Const.Dir.COVER_SHARE_FILE_PATH.
            File coverCacheFile = FrescoUtil.getCacheFile(mItem.getBag().getCover());
            File coverShareFile = new File(Const.Dir.COVER_SHARE_FILE_PATH);
            FileUtil.copyFile(coverCacheFile, coverShareFile);
        }
    }
}
