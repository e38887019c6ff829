/*
 * Stand-in for the Umeng push SDK, which no registry serves. No device is registered here, so the
 * id is empty, as on a device whose registration has not finished.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
