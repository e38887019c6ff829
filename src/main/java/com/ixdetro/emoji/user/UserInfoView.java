/*
 * Shows a user's avatar as a circle, with the nickname. With no user it clears the avatar, and
 * when the view is marked as the viewer's own it asks the viewer to log in. updateUi is the single
 * redraw path, and setOwn calls it after changing the flag.
 */
package com.ixdetro.emoji.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.FrescoUtil;

/**
 * 用户信息: avatar and nickname of a user (used in layouts). The own page asks a missing user to
 * log in.
 */
public class UserInfoView extends ItemLinearLayoutView<UserBean> {

    @Bind(R.id.user_avatar_iv)
    SimpleDraweeView mAvatarIv;
    @Bind(R.id.user_nickname_tv)
    TextView mNicknameTv;

    private boolean mIsOwn;

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children come from user_info_view, so they exist before the binding.
        inflate(getContext(), R.layout.user_info_view, this);
        super.onFinishInflate();
    }

    public void setOwn(boolean isOwn) {
        mIsOwn = isOwn;
        updateUi();
    }

    @Override
    protected void updateUi() {
        // The fields stay null until they are bound after inflation, so earlier calls are ignored
        // and nothing is drawn until a later updateUi.
        if (mNicknameTv == null) {
            return;
        }
        if (mItem == null) {
            // A null uri clears any avatar loaded for an earlier user.
            mAvatarIv.setImageURI(null);
            mNicknameTv.setText(mIsOwn ? getContext().getString(R.string.login_please_login) : "");
            return;
        }
        FrescoUtil.loadImageShape(mItem.getAvatar(), mAvatarIv, FrescoUtil.ShapeType.CIRCLE);
        mNicknameTv.setText(mItem.getNickname());
    }
}
