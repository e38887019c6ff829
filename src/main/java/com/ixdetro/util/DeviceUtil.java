/*
 * Device helpers that read the current display metrics and the external storage state.
 */
package com.ixdetro.util;

import android.content.Context;
import android.os.Environment;

public class DeviceUtil {

    public static int getDisplayW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For example, 10 dip at density 1.5
        // gives 15.5, cast to 15; 1 dip at 1.5 gives 2.0, so 2.
        return (int) (dip * density + 0.5f);
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
