/*
 * Stand-in for the Umeng push SDK, which no registry serves. It records the settings it is given;
 * no device is ever registered, so the callback is never called.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent sInstance;

    public boolean enabled;
    public String messageChannel;
    public boolean pushCheck;
    public boolean debugMode;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
    }

    public void setMessageChannel(String channel) {
        messageChannel = channel;
    }

    public void setPushCheck(boolean check) {
        pushCheck = check;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
