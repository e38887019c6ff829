/*
 * Comment input bar: it exposes the trimmed text, focus control and a stream of send clicks, and
 * clear empties the text and drops the bound item.
 */
package com.ixdetro.emoji.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 评论输入框和发送按钮.
 */
public class CommentEtView extends ItemLinearLayoutView<CommentBean> {

    @Bind(R.id.comment_et)
    EditText mEt;
    @Bind(R.id.comment_send_view)
    android.view.View mSendView;

    public CommentEtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateUi() {
        mEt.setHint(R.string.comment_hint);
    }

    public void setEtFocus() {
        mEt.requestFocus();
        // Puts the cursor after the existing text rather than at the start.
        mEt.setSelection(mEt.length());
    }

    public EditText getEditText() {
        return mEt;
    }

    public String getContent() {
        // The text is trimmed, so input that is only whitespace reads as empty and CommentFragment
        // rejects it.
        return mEt.getText().toString().trim();
    }

    public void clear() {
        mEt.setText("");
        setItem(null);
    }

    public Observable<Void> getOnSendClick() {
        // Subscribing sets the send view's click listener, so only the latest subscriber receives
        // clicks.
        return RxView.clicks(mSendView);
    }
}
