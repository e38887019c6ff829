/*
 * Application subclass that starts Fresco once per process, before any activity is created.
 */
package com.ixdetro.emoji;

import android.app.Application;

import com.ixdetro.util.FrescoUtil;

/**
 * Starts Fresco before any layout inflates a SimpleDraweeView.
 */
public class EmojiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FrescoUtil.initialize(this);
    }
}
