/*
 * Implements press-back-twice-to-exit with static state shared across activities. The first press
 * records the activity and the time and shows a tip. A second press on the same activity within
 * QUIT_INTERVAL runs onQuit and finishes it.
 */
package com.ixdetro.util;

import android.app.Activity;
import android.os.SystemClock;

import com.ixdetro.emoji.R;

import java.lang.ref.WeakReference;

/**
 * 退出程序: 第一次按返回键提示再按一次, 2 秒内在同一界面再按一次才退出.
 */
public class QuitAppUtil {

    private static final long QUIT_INTERVAL = 2000L;
    private static WeakReference<Activity> sLastActivity;
    private static long sLastPressTime;

    /**
     * @param onQuit 退出前执行, 可为 null
     */
    public static void quitApp(Activity activity, Runnable onQuit) {
        long now = SystemClock.uptimeMillis();
        // The WeakReference lets the remembered activity be collected; a collected or different
        // activity counts as a first press.
        boolean samePlace = sLastActivity != null && sLastActivity.get() == activity;
        // uptimeMillis is monotonic, so wall-clock changes don't matter. Presses at 1000 and 2500
        // quit; presses at 1000 and 3000 show the tip again.
        if (samePlace && now - sLastPressTime < QUIT_INTERVAL) {
            // Clearing the reference means the next press starts over with a tip.
            sLastActivity = null;
            if (onQuit != null) {
                onQuit.run();
            }
            activity.finish();
        } else {
            sLastActivity = new WeakReference<>(activity);
            sLastPressTime = now;
            ToastUtil.showToast(activity, R.string.quit_app_tip);
        }
    }
}
