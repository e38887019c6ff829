/*
 * Shows short toasts from a string or a resource id, doing nothing when the context is null.
 */
package com.ixdetro.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Using the application context keeps the toast from holding an activity that may be
        // finishing.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
