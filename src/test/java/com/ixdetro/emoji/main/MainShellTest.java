/*
 * Checks the app's entry path and the main shell. The launch intent resolves to the splash, which
 * starts the shell after its delay and, holding a session the server refuses, ends logged out. The
 * shell's nav bar switches tabs, its store button opens a screen, and its back key has its own
 * rules. Time is driven by idling the main looper for set durations, so timed behaviour is checked
 * at exact points. assertOnlySelected is the shared check that exactly one nav item is selected
 * and exactly its tab fragment is visible on this shell.
 */
package com.ixdetro.emoji.main;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.pop.PopWindowManager;
import com.ixdetro.emoji.splash.SplashActivity;
import com.ixdetro.emoji.store.StoreActivity;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.view.BaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's splash, the main shell's tabs and its back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private final AppTestSupport s = new AppTestSupport();

    @After
    public void tearDown() {
        s.destroyAll();
        AppTestSupport.logout();
    }

    @Test
    public void launcherShowsSplashForTwoSecondsThenHomeTabAndRefusedSessionLogsOut() {
        AppTestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setId("u-stale");
        // A session the server never issued, so the first request made with it is refused.
        UserLoginManager.loginSuccess(ctx, "session-the-server-never-gave", user);
        final AtomicInteger logouts = new AtomicInteger();
        // Subscribed before launch so the event cannot be missed, and counted so that exactly one
        // logout is required.
        Subscription sub = RxBus.getDefault().toObserverable(LoginOutEvent.class)
                .subscribe(new Action1<LoginOutEvent>() {
                    @Override
                    public void call(LoginOutEvent e) {
                        logouts.incrementAndGet();
                    }
                });

        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = s.controller(SplashActivity.class, launch);
        assertTrue(splash.get().findViewById(R.id.splash_img).isShown());

        // Nothing starts at 1800 ms, and the shell intent is present after 300 more, so the switch
        // falls between 1.8 s and 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        AppTestSupport.waitFor("LoginOutEvent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logouts.get() == 1;
            }
        });
        // Unsubscribed, or the subscription on the default bus would outlive this test.
        sub.unsubscribe();
        assertFalse(UserLoginManager.isLogin());
        assertEquals("", HttpConfig.getSession());

        // Started with the splash's own intent, so the shell sees whatever extras the splash put
        // in it.
        MainActivity main = s.start(MainActivity.class, next);
        // nav_emoji_bag is the home item, and the home tab is shown first.
        assertOnlySelected(main, R.id.nav_emoji_bag, NavFragmentManager.getHomeFragment());
    }

    @Test
    public void navBarSwitchesTabsStoreOpensScreenBackClosesPopupGoesHomeThenAsksBeforeQuitting() {
        AppTestSupport.startServer();
        MainActivity main = s.start(MainActivity.class, null);

        click(main, R.id.nav_emoji);
        assertOnlySelected(main, R.id.nav_emoji, NavFragmentManager.getEmojiFragment());
        click(main, R.id.nav_diy);
        assertOnlySelected(main, R.id.nav_diy, NavFragmentManager.getDiyFragment());
        click(main, R.id.nav_user);
        assertOnlySelected(main, R.id.nav_user, NavFragmentManager.getUserFragment());

        click(main, R.id.nav_store);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // Opening the store starts a screen and leaves the selected tab as it was.
        assertOnlySelected(main, R.id.nav_user, NavFragmentManager.getUserFragment());

        // Back first closes a popup, then returns from another tab to home; on home it asks.
        BagBean bag = new BagBean();
        bag.setId("b1");
        bag.setName("bag");
        PopWindowManager.showSharePop(main.findViewById(R.id.nav_bar_view), bag);
        back(main);
        // dismiss reports false because the first back already closed the popup, while the user
        // tab stays in place.
        assertFalse(PopWindowManager.dismiss());
        assertOnlySelected(main, R.id.nav_user, NavFragmentManager.getUserFragment());
        back(main);
        assertOnlySelected(main, R.id.nav_emoji_bag, NavFragmentManager.getHomeFragment());
        assertFalse(main.isFinishing());
        back(main);
        assertEquals(main.getString(R.string.quit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second back after the 2 s window asks again; one within it quits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        back(main);
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity main) {
        // Calls onKeyDown directly, so only the shell's own back handling runs.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOnlySelected(MainActivity main, int selectedId, BaseFragment shown) {
        int[] ids = {R.id.nav_emoji_bag, R.id.nav_emoji, R.id.nav_store, R.id.nav_diy, R.id.nav_user};
        for (int id : ids) {
            View v = main.findViewById(id);
            // The resource entry name is the assertion message, so a failure names the nav item.
            assertEquals(main.getResources().getResourceEntryName(id), id == selectedId, v.isSelected());
        }
        BaseFragment[] tabs = {NavFragmentManager.getHomeFragment(), NavFragmentManager.getEmojiFragment(),
                NavFragmentManager.getDiyFragment(), NavFragmentManager.getUserFragment()};
        for (BaseFragment f : tabs) {
            // Visible means added, not hidden and attached to this shell; the fragments come from
            // static getters and could still belong to an earlier shell.
            boolean visible = f.isAdded() && !f.isHidden() && f.getActivity() == main;
            assertEquals(f.getClass().getSimpleName(), f == shown, visible);
        }
    }
}
