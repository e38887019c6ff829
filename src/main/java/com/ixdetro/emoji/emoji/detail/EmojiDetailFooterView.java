/*
 * Footer view for the comment list: callers show or hide its content part and subscribe to taps on
 * the add-comment view, both fields being bound by id.
 */
package com.ixdetro.emoji.emoji.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.BaseLinearLayoutView;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 评论列表的尾部: 没有评论时显示提示和"添加评论"按钮.
 */
public class EmojiDetailFooterView extends BaseLinearLayoutView {

    @Bind(R.id.footer_content_view)
    View mContentView;
    @Bind(R.id.add_comment_view)
    View mAddCommentView;

    public static EmojiDetailFooterView getInstance(Context context) {
        // With a null parent, the layout's root element must itself be this class or the cast
        // fails, and the root's own layout params are not applied.
        return (EmojiDetailFooterView) LayoutInflater.from(context).inflate(R.layout.emoji_detail_footer_view, null);
    }

    public EmojiDetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Observable<Void> getOnAddCommentClick() {
        return RxView.clicks(mAddCommentView);
    }

    public void setContentViewVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }
}
