/*
 * A static filter over android.util.Log: one process-wide level, set by setLogLevel, decides which
 * calls reach the system log.
 */
package com.ixdetro.util;

import android.util.Log;

/**
 * 日志; 只输出级别不低于 setLogLevel 所设级别的日志 (级别同 android.util.Log, 大于 ASSERT 则全部关闭).
 */
public class LogUtil {

    private static int sLogLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void i(String tag, String msg) {
        // Example: after setLogLevel(Log.WARN), i is dropped because 5 > 4, while e passes because
        // 5 <= 6. String.valueOf logs a null msg as the text null.
        if (sLogLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
