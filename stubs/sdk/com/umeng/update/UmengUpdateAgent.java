/*
 * Stand-in for the Umeng update SDK, which no registry serves. It records the settings; no update
 * is ever found.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static boolean sUpdateOnlyWifi = true;
    public static boolean sUpdateCheckConfig = true;
    public static int sChecks;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sUpdateOnlyWifi = onlyWifi;
    }

    public static void setUpdateCheckConfig(boolean check) {
        sUpdateCheckConfig = check;
    }

    public static void update(Context context) {
        sChecks++;
    }
}
