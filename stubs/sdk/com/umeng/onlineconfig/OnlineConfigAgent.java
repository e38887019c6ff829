/*
 * Stand-in for the Umeng online-config SDK, which no registry serves. There is no online config
 * here: a parameter has a value only when a test's own call set it.
 */
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();
    private final Map<String, String> mParams = new HashMap<>();

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        String value = mParams.get(key);
        return value == null ? "" : value;
    }

    /** For tests only: sets a value, or removes it with null. */
    public void setConfigParam(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }
}
