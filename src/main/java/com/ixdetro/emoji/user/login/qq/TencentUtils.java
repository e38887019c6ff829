/*
 * Keeps one Tencent object for the whole process. getInstance returns the holder's singleton.
 * getTencent builds the Tencent object on the first call that passes an activity and returns that
 * same object on every later call. It uses the application context, so the shared object never
 * keeps the activity alive.
 */
package com.ixdetro.emoji.user.login.qq;

import android.app.Activity;

import com.tencent.tauth.Tencent;

/**
 * Holds the one Tencent (QQ SDK) instance shared by QQ login and QQ share.
 */
public class TencentUtils {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private Tencent mTencent;

    /**
     * The holder class is initialized only on the first getInstance call, so the singleton is
     * created lazily under the JVM's class-initialization lock.
     */
    private static class TencentUtilsHolder {
        public static final TencentUtils sInstance = new TencentUtils();
    }

    public static TencentUtils getInstance() {
        return TencentUtilsHolder.sInstance;
    }

    private TencentUtils() {
    }

    /**
     * Created on first use with the application context; null only when no activity is given yet.
     */
    public Tencent getTencent(Activity activity) {
        if (mTencent == null && activity != null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
        return mTencent;
    }
}
