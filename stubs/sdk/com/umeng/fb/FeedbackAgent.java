/*
 * Stand-in for the Umeng feedback SDK, which no registry serves. Opening feedback is counted;
 * there is no feedback service to talk to.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public static int sOpened;

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    /**
     * Only raises sOpened and no screen opens, unlike Umeng's agent, which starts its feedback
     * activity here.
     */
    public void startFeedbackActivity() {
        sOpened++;
    }
}
