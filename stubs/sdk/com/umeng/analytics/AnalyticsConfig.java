/*
 * Stand-in for the Umeng analytics SDK, which no registry serves. It keeps what the app hands it
 * and sends nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    private static String sChannel;

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getChannel() {
        return sChannel;
    }
}
