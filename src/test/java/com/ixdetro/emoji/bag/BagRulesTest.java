/*
 * Checks the rules the bag features rest on, with the same local server and logout setup as
 * BagJobsTest. A bag name with parent-directory steps must not let a download write outside the
 * app root. A share while logged out records the unlock only on the phone, and that record changes
 * what the home item does. A collect with a session the server rejects logs the user out. A bag
 * screen destroyed during its first load stores no bag data. Downloads and loads run off the main
 * thread, so tests sleep or poll, then idle, before they assert.
 */
package com.ixdetro.emoji.bag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.emoji.DownloadEmojiManager;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.mannager.BagUnlockManager;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.share.QQShareUtil;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.functions.Action1;

import static com.ixdetro.emoji.AppTestSupport.app;
import static com.ixdetro.emoji.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the bag jobs rest on: where a download may write, the local unlock record, and a
 * collect the server refuses for a stale session.
 */
@RunWith(RobolectricTestRunner.class)
public class BagRulesTest {

    /**
     * Starts the activities under test; tearDown destroys all of them.
     */
    private final BagTestSupport t = new BagTestSupport();

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logout();
    }

    @After
    public void tearDown() {
        t.destroyAll();
        AppTestSupport.logout();
    }

    @Test
    public void aBagWhoseFolderWouldLeaveTheDownloadRootWritesNothing() throws Exception {
        BagBean bag = BagTestSupport.serverBag("b9");
        // Joined into the folder path, this name's parent steps would climb out of the download
        // root.
        bag.setName("x/../../../escape");
        // bagEmojis fetches the bag's emoji list from the server, so the download has real files
        // to write.
        DownloadEmojiManager.downloadBagEmojis(app(), bag, bagEmojis("b9"));
        Thread.sleep(300);
        idle();
        // The folder an escape would create: beside the app root, named from the name's last
        // segment, the id and the count.
        File outside = new File(new File(Const.Dir.APP_ROOT).getParentFile(), "escape_b9_" + bag.getCount());
        assertFalse(outside.exists());
    }

    @Test
    public void aLocallyRecordedUnlockIsSavedAndOpensTheBagInsteadOfTheUnlockDialog() {
        final BagBean bag = BagTestSupport.serverBag("b12");
        // b12 starts out locked on the server.
        assertTrue(bag.isLocked());
        Activity host = Robolectric.setupActivity(Activity.class);
        // Logged out, a share unlocks the bag on the phone only: no unlock request is sent.
        final int unlocks = AppTestSupport.records("unlock").size();
        // While logged out, the Qzone share unlocks b12 on the phone.
        QQShareUtil.shareBagQzone(host, bag);
        assertTrue(BagUnlockManager.isUnlock("b12"));
        BagUnlockManager.save(app());
        // The saved file is read back until it holds a list containing b12, because saving may
        // finish after save returns.
        AppTestSupport.waitFor("unlock saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object saved = FileUtil.unSerializableFromFile(app(), "bag_unlock_manager_path");
                return saved instanceof List && ((List<?>) saved).contains("b12");
            }
        });

        // This waitFor overload returns the condition's result within 1000 ms. Asserting false
        // checks that no new unlock record appeared in that time.
        assertFalse(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.records("unlock").size() > unlocks;
            }
        }, 1000));

        // A fresh item given the bag hides the lock, and a click opens the bag screen because the
        // local record counts as unlocked.
        HomeBagItemView item = HomeBagItemView.getInstance(host);
        host.setContentView(item);
        item.setItem(bag);
        assertEquals(View.GONE, item.findViewById(R.id.bag_lock_iv).getVisibility());
        item.performClick();
        idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BagEmojiActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCollectWithASessionTheServerRefusesLogsOutAndOpensLogin() {
        AppTestSupport.login("bags-stale-openid");
        // Swaps in a session the server does not know, so the collect request is refused.
        HttpConfig.resetSession("a-session-the-server-forgot");
        final AtomicInteger logouts = new AtomicInteger();
        // Counts LoginOutEvents on the bus, to show that the refusal logs out exactly once.
        Subscription sub = RxBus.getDefault().toObserverable(LoginOutEvent.class).subscribe(new Action1<LoginOutEvent>() {
            @Override
            public void call(LoginOutEvent e) {
                logouts.incrementAndGet();
            }
        });
        final BagEmojiActivity screen = t.start(BagEmojiActivity.class, BagTestSupport.bagScreenIntent("b11"));
        screen.findViewById(R.id.top_collection_view).performClick();
        AppTestSupport.waitFor("login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(screen).peekNextStartedActivity();
                return next != null && UserLoginActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // Unsubscribes before asserting, so later events cannot change the count.
        sub.unsubscribe();
        assertEquals(1, logouts.get());
        assertFalse(UserLoginManager.isLogin());
        // The logout clears the session to an empty string.
        assertEquals("", HttpConfig.getSession());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.top_collection_view).isSelected());
    }

    @Test
    public void aBagScreenClosedWhileItsPageLoadsTakesNoLaterPage() throws Exception {
        // Sets up and destroys the screen at once, before its first page can arrive.
        Robolectric.buildActivity(BagEmojiActivity.class, BagTestSupport.bagScreenIntent("b5"))
                .setup().pause().stop().destroy();
        // Gives the pending request time to finish. A screen that still took its result would
        // leave bag data in the repository.
        Thread.sleep(500);
        idle();
        assertNull(EmojiDataRepertory.getBagData());
    }

    private static List<EmojiBean> bagEmojis(String id) {
        RequestParams params = new RequestParams();
        // Asks for up to 50 emojis in a single page.
        params.put("limit", "50");
        RootBean root = AppTestSupport.await(EmojiObservable.getBagEmojiDatas(id, params));
        // The TypeToken keeps the generic list type, so Gson builds EmojiBean elements.
        return new Gson().fromJson(root.getRes().get("data"), new TypeToken<List<EmojiBean>>() {
        }.getType());
    }
}
