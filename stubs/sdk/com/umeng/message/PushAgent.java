/*
 * Stand-in for the Umeng push SDK, which no registry serves. No device is ever registered, so the
 * callback is never called.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent sInstance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return sInstance;
    }

    public void enable(IUmengRegisterCallback callback) {
    }

    public void setMessageChannel(String channel) {
    }

    public void setPushCheck(boolean check) {
    }

    public void setDebugMode(boolean debug) {
    }
}
