/*
 * Shows a bag's author as a round avatar and a nickname, using the UserBean held in mItem by the
 * base item view. updateUi fills the views, and a tap on the content view opens that user's page.
 */
package com.ixdetro.emoji.emoji.bag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.user.UserActivity;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.GlideTransform;
import com.ixdetro.util.GlideUtil;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class BagAuthorView extends ItemLinearLayoutView<UserBean> {
    @Bind(R.id.bag_author_content_view)
    View mBagAuthorContentView;
    @Bind(R.id.bag_author_avatar_iv)
    ImageView mAvatarIv;
    @Bind(R.id.bag_author_name_tv)
    TextView mNameTv;
    public BagAuthorView(Context context) {
        super(context);

    }

    public BagAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BagAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BagAuthorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void updateUi() {
        // With no user set, the views keep whatever they showed before.
        if(mItem != null){
            // The CIRCLE shape makes GlideUtil crop the avatar to a circle.
            GlideUtil.loadImageShape(getContext(),mItem.getAvatar(),mAvatarIv, GlideTransform.ShapeType.CIRCLE);
            mNameTv.setText(mItem.getNickname());
        }
    }
    /**
     * Gives callers a stream of taps on the same content view that onAuthorClick handles.
     */
    public Observable<Void> getOnAuthorClick(){
        return RxView.clicks(mBagAuthorContentView);
    }
    @OnClick(R.id.bag_author_content_view)
    public void onAuthorClick(){
        // A tap before any user is bound does nothing.
        if(mItem!=null){
            UserActivity.launch(getContext(),mItem);
        }
    }

}
