/*
 * Stand-in for the Umeng analytics SDK, which no registry serves. There is no analytics service
 * here; the channel is taken and dropped.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
