/*
 * Bottom navigation bar with five tabs whose views are injected into the @Bind fields. Callers
 * mark the active tab through the selection setters and listen for taps through the click
 * observables. Selection is kept only as each tab view's selected state; nothing else in the class
 * records which tab is active.
 */
package com.ixdetro.emoji.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.BaseLinearLayoutView;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class NavBarView extends BaseLinearLayoutView {
    @Bind(R.id.nav_emoji_bag)
    View mEmojiBagView;
    @Bind(R.id.nav_diy)
    View mDiyView;
    @Bind(R.id.nav_store)
    View mStoreView;
    @Bind(R.id.nav_emoji)
    View mEmojiView;
    @Bind(R.id.nav_user)
    View mUserView;

    public NavBarView(Context context) {
        super(context);
    }

    public NavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each setter does nothing while the fields are unbound, before bind or after unbind, instead
     * of throwing.
     */
    public void setEmojiBagSelected(boolean selected) {
        if (null != mEmojiBagView)
            mEmojiBagView.setSelected(selected);
    }

    public void setEmojiSelected(boolean selected) {
        if (null != mEmojiView)
            mEmojiView.setSelected(selected);
    }

    public void setStoreSelected(boolean selected) {
        if (null != mStoreView)
            mStoreView.setSelected(selected);
    }

    public void setDiySelected(boolean selected) {
        if (null != mDiyView)
            mDiyView.setSelected(selected);
    }

    public void setUserSelected(boolean selected) {
        if (null != mUserView)
            mUserView.setSelected(selected);
    }

    /**
     * Clears all five tabs, so calling one setter with true afterwards leaves exactly one tab
     * selected.
     */
    public void clearSelected() {
        setEmojiBagSelected(false);
        setEmojiSelected(false);
        setDiySelected(false);
        setUserSelected(false);
        setStoreSelected(false);
    }

    /**
     * RxView.clicks needs the bound view and installs the view's click listener when subscribed.
     * Call these getters only after binding, and keep one live subscription per tab, because a
     * second subscription replaces the first listener.
     */
    public Observable<Void> getOnEmojiBagClick() {
        return RxView.clicks(mEmojiBagView);
    }

    public Observable<Void> getOnEmojiClick() {
        return RxView.clicks(mEmojiView);
    }

    public Observable<Void> getOnDiyClick() {
        return RxView.clicks(mDiyView);
    }

    public Observable<Void> getOnUserClick() {
        return RxView.clicks(mUserView);
    }

    public Observable<Void> getOnStoreClick() {
        return RxView.clicks(mStoreView);
    }

}
