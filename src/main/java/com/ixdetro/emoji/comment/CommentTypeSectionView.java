/*
 * Shows a comment group's title, plus an add-comment entry when the bound CommentBean asks for it.
 * updateUi fills both from mItem, and taps on the entry are handed to callers as an Observable.
 */
package com.ixdetro.emoji.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 评论分组的标题 (热门 / 最新); 条目的 addCommentShow 为真时显示"添加评论".
 */
public class CommentTypeSectionView extends ItemLinearLayoutView<CommentBean> {

    @Bind(R.id.comment_type_tv)
    TextView mTypeTv;
    @Bind(R.id.comment_add_view)
    View mAddView;

    public CommentTypeSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateUi() {
        if (mItem == null) return;
        // Any type other than HOT, null included, gets the newest title.
        mTypeTv.setText(mItem.getCommentType() == CommentBean.CommentType.HOT
                ? R.string.comment_hot : R.string.comment_new);
        mAddView.setVisibility(mItem.isAddCommentShow() ? View.VISIBLE : View.GONE);
    }

    public Observable<Void> getOnAddCommentClick() {
        // The stream is built on mAddView itself, so the views must be bound before this is
        // called. While the view is GONE it receives no taps.
        return RxView.clicks(mAddView);
    }
}
