/*
 * Stand-in for the Umeng analytics SDK, which no registry serves. Events are kept in memory and
 * sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Every event handed in, as key, attributes and value, in order. */
    public static final List<Object[]> EVENTS = new ArrayList<>();

    public static void onEventValue(Context context, String key, Map<String, String> attributes, int value) {
        EVENTS.add(new Object[]{key, new HashMap<>(attributes), value});
    }
}
