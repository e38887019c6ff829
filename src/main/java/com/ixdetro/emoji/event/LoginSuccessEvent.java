/*
 * Event carrying the user who just logged in, set once and read through getUserBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.UserBean;

/**
 * 登录成功
 */
public class LoginSuccessEvent {
    private UserBean mUserBean;

    public LoginSuccessEvent(UserBean userBean) {
        mUserBean = userBean;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }
}
