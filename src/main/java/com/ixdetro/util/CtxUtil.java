/*
 * Reads app metadata from the PackageManager: version name and code from the package info, and the
 * channel from the UMENG_CHANNEL meta-data entry. Every lookup falls back instead of throwing,
 * giving an empty name, code 0 or the default channel.
 */
package com.ixdetro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息: 版本, 渠道 (manifest 中 meta-data UMENG_CHANNEL)
 */
public class CtxUtil {

    private static final String DEFAULT_CHANNEL = "default";

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives an empty string when the package can't be found or has no versionName, so callers
        // never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // The value is read as an Object and converted with toString, because a purely
                // numeric meta-data value is stored as a number, not a String.
                Object channel = ai.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the lookup fails, when there is no meta-data, or when the key is absent.
        return DEFAULT_CHANNEL;
    }

    public static String getChannel(Context context) {
        return getUmengChannel(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
