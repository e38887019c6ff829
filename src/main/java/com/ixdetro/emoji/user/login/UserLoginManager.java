/*
 * Holds the logged-in session and user in one process-wide instance, and persists that whole
 * instance with Java serialization through FileUtil under a fixed key. Every static entry point
 * goes through the holder singleton. Login, logout and setUser write the file straight away, and
 * init reads it back, so init has to run before the login state is relied on after a restart.
 */
package com.ixdetro.emoji.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.ToastUtil;

import java.io.Serializable;

public class UserLoginManager implements Serializable {

    private final static String sSerializableKey = "key_user_login";
    private static final String tag = "UserLoginManager";

    /**
     * session
     */
    private String mSession;
    private UserBean mUserBean;

    /**
     * If no valid saved login is found, both fields keep the values they already had.
     */
    public static void init(Context context) {
        getInstance().onFetchUserLoginPrivate(context);
    }

    public static void loginSuccess(Context context, String session, UserBean userBean) {
        getInstance().setSessionPrivate(session);
        getInstance().setUserBeanPrivate(userBean);
        getInstance().onSaveUserLoginPrivate(context);
    }

    public static void logout(Context context) {
        getInstance().setSessionPrivate(null);
        getInstance().setUserBeanPrivate(null);
        getInstance().onSaveUserLoginPrivate(context);
    }

    /**
     * Only the user decides this, so a session with a null user still counts as logged out.
     */
    public static boolean isLogin() {
        return getInstance().getUser() != null;
    }

    /**
     * True, after a toast, means the caller should stop; false means a user is set.
     */
    public static boolean needLogin(Context context) {
        if (!isLogin()) {
            ToastUtil.showToast(context, R.string.login_please_login);
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string rather than null when no user is set.
     */
    public static String getLoginUid() {
        return getUser() == null ? "" : getUser().getId();
    }

    public static String getSession() {
        return getInstance().getSessionPrivate();
    }

    public static UserBean getUser() {
        return getInstance().getUserBeanPrivate();
    }

    /**
     * Keeps the current session and replaces only the user, then saves.
     */
    public static void setUser(Context context, UserBean userBean) {
        getInstance().setUserBeanPrivate(userBean);
        getInstance().onSaveUserLoginPrivate(context);
    }

    private static UserLoginManager getInstance() {
        return UserLoginManagerHolder.sInstance;
    }

    private static class UserLoginManagerHolder {
        /**
         * Created on the first getInstance call; class initialization makes it happen once.
         */
        public static final UserLoginManager sInstance = new UserLoginManager();
    }

    private void setSessionPrivate(String session) {
        mSession = session;
    }

    private String getSessionPrivate() {
        // Null and empty both come back as an empty string, so callers never receive null.
        return TextUtils.isEmpty(mSession) ? "" : mSession;
    }

    private void setUserBeanPrivate(UserBean bean) {
        mUserBean = bean;
    }

    private UserBean getUserBeanPrivate() {
        return mUserBean;
    }

    /* 保存整个login 信息 */
    private void onSaveUserLoginPrivate(Context context) {
        // Both fields are written together, so after logout the file holds an instance with both
        // null.
        FileUtil.serializableToFile(context, sSerializableKey, this);
    }

    /* 获取 */
    private void onFetchUserLoginPrivate(Context context) {
        // Deserialization yields a separate object, and only its fields are copied into the
        // singleton. Anything that is not this type, or a save with an empty session or no user,
        // is ignored.
        Object object = FileUtil.unSerializableFromFile(context, sSerializableKey);
        final UserLoginManager info = object instanceof UserLoginManager ? (UserLoginManager) object
                : null;

        if (info != null
                && !TextUtils.isEmpty(info.getSessionPrivate())
                && info.getUserBeanPrivate() != null) {
            setSessionPrivate(info.getSessionPrivate());
            setUserBeanPrivate(info.getUserBeanPrivate());
        }
    }

    /**
     * Files written under another value would fail to deserialize into this class.
     */
    private static final long serialVersionUID = -551810712724857638L;

    private UserLoginManager() {
    }
}
