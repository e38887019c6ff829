/*
 * A user-page top bar that is created from XML. It inflates user_top_view, titles itself with
 * nav_user once the base setup has run, and offers feedback and settings clicks as Rx streams.
 */
package com.ixdetro.emoji.view.top;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdetro.emoji.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 用户页的顶栏 (在布局里用): 返回, 标题, 反馈, 设置.
 */
public class UserTopView extends BackTopView {

    /**
     * Only the XML-inflation constructor exists, so this bar has no getInstance factory and is
     * placed in layouts instead.
     */
    public UserTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_top_view;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getContext().getText(R.string.nav_user));
    }

    public Observable<Void> getOnFeedbackClick() {
        return RxView.clicks(findViewById(R.id.top_feedback_view));
    }

    public Observable<Void> getOnSetClick() {
        return RxView.clicks(findViewById(R.id.top_set_view));
    }
}
