/*
 * Runs the app as a demo rather than a check. It starts the server and launches the app's launcher
 * activity. It then advances the clock so the splash can hand off, and starts whatever the splash
 * opened. Finally it waits for the main screen's visible texts to settle and prints them with each
 * bottom tab's selected state. It asserts nothing, so it fails only on an exception such as a
 * missing view.
 */
package com.ixdetro.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the stand-in server, launches
 * the manifest's launcher under Robolectric, lets the splash end and prints what the main shell
 * shows. Not part of the test suite (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppTestSupport.startServer());
        Context ctx = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so this follows whatever
        // activity is declared there.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity splash = launch(launch);
        System.out.println("launcher: " + splash.getClass().getName());
        // Advances the looper clock by 2.1 seconds so work the launcher posted with a delay in
        // that window runs and records the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // launch dereferences the intent's component, so it throws if the launcher started nothing
        // in that time.
        final Activity main = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("then: " + main.getClass().getName());
        // Home data arrives from the server: wait until the shell's texts stop changing.
        final String[] last = {""};
        // The result of waitFor is ignored: after a timeout, the last snapshot is printed as it
        // is.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String now = texts(main.getWindow().getDecorView(), new StringBuilder()).toString();
                // The texts count as stable when two polls in a row give the same non-empty text.
                // Example: empty, then Home, then Home again returns true on the third poll.
                boolean same = now.equals(last[0]) && now.length() > 0;
                last[0] = now;
                return same;
            }
        }, AppTestSupport.DEFAULT_TIMEOUT_MS);
        System.out.println("visible texts:");
        System.out.print(last[0]);
        for (String tab : new String[]{"nav_emoji_bag", "nav_emoji", "nav_store", "nav_diy", "nav_user"}) {
            // Each name must match a view id in the main layout, since v is used below without a
            // null check.
            View v = main.findViewById(main.getResources().getIdentifier(tab, "id", ctx.getPackageName()));
            System.out.println("tab " + tab + (v.isSelected() ? ": selected" : ""));
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the class the intent names by reflection, so any launcher or next activity works
        // without compile-time references.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling after setup lets work the activity posted during creation run before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return out;
        }
        // Empty TextViews are left out; each text is indented two spaces on its own line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
