package com.ixdetro.emoji.comment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

    public CommentTypeSectionView(Context context) {
        super(context);
    }

    public CommentTypeSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTypeSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentTypeSectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void updateUi() {
        if (mItem == null) return;
        mTypeTv.setText(mItem.getCommentType() == CommentBean.CommentType.HOT
                ? R.string.comment_hot : R.string.comment_new);
        mAddView.setVisibility(mItem.isAddCommentShow() ? View.VISIBLE : View.GONE);
    }

    public Observable<Void> getOnAddCommentClick() {
        return RxView.clicks(mAddView);
    }
}
