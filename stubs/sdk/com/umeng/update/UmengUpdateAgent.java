/*
 * Stand-in for the Umeng update SDK, which no registry serves. No update is ever found.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
    }
}
