/*
 * Stand-in for the Umeng analytics SDK, which no registry serves. Events go nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEventValue(Context context, String key, Map<String, String> attributes, int value) {
    }
}
