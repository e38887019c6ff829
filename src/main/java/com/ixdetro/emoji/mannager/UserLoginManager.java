/*
 * Holds the logged-in user and session token in one lazily created instance and stores that whole
 * instance under a fixed key by Java serialization. init reads the stored object and takes its
 * values only when both a session and a user are present. loginSuccess, logout and setUser change
 * the fields and rewrite the file at once on the calling thread. The static methods are the public
 * face, and the private instance methods do the work.
 */
package com.ixdetro.emoji.mannager;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.ToastUtil;

import java.io.Serializable;

public class UserLoginManager implements Serializable{
    /**
     * Java serialization rejects a stored instance whose class has a different serialVersionUID,
     * so changing this value makes existing saved files fail to load.
     */
    private static final long serialVersionUID = -551810712724857638L;
    private static final String tag = "UserLoginManager";

    private static final String sSerializableKey = "key_user_login";
    private UserBean mUserBean;
    private String mSession;

    /**
     * 初始化
     */
    public static void init(Context context) {
        getInstance().onFetchUserLoginPrivate(context);
    }

    /**
     * 登陆成功后调用
     */
    public static void loginSuccess(Context context, String session, UserBean userBean) {
        getInstance().setSessionPrivate(session);
        getInstance().setUserBeanPrivate(userBean);
        getInstance().onSaveUserLoginPrivate(context);
    }

    /**
     * 进行退出操作;
     */
    public static void logout(Context context) {
        // Clearing both fields and saving means the next init finds an empty session and leaves
        // the user logged out.
        getInstance().setSessionPrivate(null);
        getInstance().setUserBeanPrivate(null);
        getInstance().onSaveUserLoginPrivate(context);
    }

    /**
     * 用户是否登陆;
     *
     * @return true 已登陆
     */
    public static boolean isLogin() {
        // Login state depends only on the user object, not on the session.
        return getUser() != null;
    }

    /**
     * 需要登陆时的统一提示;
     *
     * @return true 表示需要登陆
     */
    public static boolean needLogin(Context context) {
        boolean needLogin = false;
        if (!isLogin()) {
            ToastUtil.showToast(context, R.string.login_please_login);
            needLogin = true;
        }

        return needLogin;
    }

    /***
     * 获取当前登录账号的uid
     */
    public static String getLoginUid() {
        // Returns "" rather than null when nobody is logged in.
        String uid = "";
        if (getUser() == null) {
            uid = "";
        } else {
            uid = getUser().getId();
        }
        return uid;
    }

    public static String getSession() {
        return getInstance().getSessionPrivate();
    }

    public static UserBean getUser() {
        return getInstance().getUserBeanPrivate();
    }

    public static void setUser(Context context, UserBean userBean) {
        getInstance().setUserBeanPrivate(userBean);
        // Only the user changes. The current session is kept and saved with it.
        getInstance().onSaveUserLoginPrivate(context);
    }

    private static class UserLoginManagerHolder {
        public static final UserLoginManager sInstance = new UserLoginManager();
    }

    private static UserLoginManager getInstance() {
        return UserLoginManagerHolder.sInstance;
    }

    private UserLoginManager() {
    }

    private void setSessionPrivate(String session) {
        mSession = session;
    }

    private String getSessionPrivate() {
        // Null and empty sessions both come back as "", so callers never receive null.
        if (TextUtils.isEmpty(mSession)) {
            return "";
        }
        return mSession;
    }

    private void setUserBeanPrivate(UserBean userBean) {
        mUserBean = userBean;
    }

    private UserBean getUserBeanPrivate() {
        return mUserBean;
    }

    private void onSaveUserLoginPrivate(Context context) {
        FileUtil.serializableToFile(context, sSerializableKey, this);
    }

    private void onFetchUserLoginPrivate(Context context) {
        Object object = FileUtil.unSerializableFromFile(context, sSerializableKey);
        UserLoginManager userLoginManager = null;
        // instanceof rejects both a null result and an object of another type, which leaves the
        // current fields untouched.
        if (object instanceof UserLoginManager) {
            userLoginManager = (UserLoginManager) object;
        }
        // For example, a file saved after logout holds a null session and user, so this check
        // fails and nothing is copied.
        if (userLoginManager != null && !TextUtils.isEmpty(userLoginManager.getSessionPrivate()) && userLoginManager.getUserBeanPrivate() != null) {

            setSessionPrivate(userLoginManager.getSessionPrivate());
            setUserBeanPrivate(userLoginManager.getUserBeanPrivate());
        }
    }
}
