/*
 * Checks edge rules the emoji features rely on. A session the server refuses during collect or
 * comment logs the user out and opens login, and the server records nothing. A comment of only
 * spaces is refused before sending. The detail pager appends the next newest page whenever it
 * comes within five items of its end, and stops when the server has no more. Two image-cache
 * helpers keep distinct keys. Each test uses the shared EmojiTestSupport and ends with every
 * activity destroyed and the user logged out.
 */
package com.ixdetro.emoji.emoji;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.emoji.detail.EmojiDetailActivity;
import com.ixdetro.emoji.emoji.detail.EmojiDetailFragment;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.mannager.FavoredManager;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.util.FrescoUtil;
import com.ixdetro.util.GlideTransform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the emoji jobs rest on: refused sessions, empty comments, and the detail pager
 * fetching the next page near its end.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiRulesTest {
    private final EmojiTestSupport s = new EmojiTestSupport();

    @After
    public void tearDown() {
        s.destroyAll();
        AppTestSupport.logout();
    }

    /**
     * Returns how many records of that kind the test server holds; the tests compare these counts
     * before and after an action.
     */
    private static int count(String kind) {
        return AppTestSupport.records(kind).size();
    }

    @Test
    public void collectWithARefusedSessionLogsOutAndAsksForLogin() {
        MainActivity main = s.startEmojiTab();
        EmojiDetailActivity detail = s.openNewestDetail(main, 3);
        AppTestSupport.login("emoji-rules-session");
        // Creating one own bag gives the collect dialog a row 0 to tick.
        AppTestSupport.await(BagObservable.createBag("包三", null));
        ActivityController<CollectionEmojiDialogAcitivity> dialog = s.openCollectDialog(detail);
        EmojiTestSupport.tick(dialog.get(), 0);
        final AtomicInteger logouts = new AtomicInteger();
        // Counts the LoginOutEvents posted on the bus while the refused request runs.
        Subscription sub = RxBus.getDefault().toObserverable(LoginOutEvent.class).subscribe(new Action1<LoginOutEvent>() {
            @Override
            public void call(LoginOutEvent loginOutEvent) {
                logouts.incrementAndGet();
            }
        });
        int collects = count("collect_emoji");
        // The session is replaced with one the server never issued, so the collect request is
        // refused.
        HttpConfig.resetSession("a-session-the-server-never-gave");
        EmojiTestSupport.click(dialog.get().getWindow().getDecorView(), R.id.ok_view);
        AppTestSupport.waitFor("logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserLoginManager.isLogin();
            }
        });
        // Unsubscribing before the asserts fixes the count at exactly the events seen so far.
        sub.unsubscribe();
        assertEquals(1, logouts.get());
        // The refused session is not kept after logout.
        assertEquals("", HttpConfig.getSession());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(dialog.get()).getNextStartedActivity().getComponent().getClassName());
        // The server recorded no collect.
        assertEquals(collects, count("collect_emoji"));
    }

    @Test
    public void anEmptyCommentIsNotSentAndARefusedSessionAsksForLogin() {
        MainActivity main = s.startEmojiTab();
        EmojiDetailActivity detail = s.openNewestDetail(main, 1);
        EmojiDetailFragment page = EmojiTestSupport.currentPage(detail);
        View pageView = page.getView();
        AppTestSupport.login("emoji-rules-comment");
        int comments = count("comment");

        ((EditText) pageView.findViewById(R.id.comment_et)).setText("   ");
        // Three spaces count as an empty comment: the toast says so, and the count at the end
        // shows nothing reached the server.
        EmojiTestSupport.click(pageView, R.id.comment_send_view);
        assertEquals(detail.getString(R.string.comment_content_empty), ShadowToast.getTextOfLatestToast());

        // The same refused session as above, now used for the comment request.
        HttpConfig.resetSession("a-session-the-server-never-gave");
        ((EditText) pageView.findViewById(R.id.comment_et)).setText("没登上");
        EmojiTestSupport.click(pageView, R.id.comment_send_view);
        AppTestSupport.waitFor("logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserLoginManager.isLogin();
            }
        });
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Neither the blank comment nor the refused one is recorded.
        assertEquals(comments, count("comment"));
    }

    @Test
    public void detailFetchesTheNextNewestPageNearItsEndUntilTheServerHasNoMore() {
        AppTestSupport.startServer();
        // The first newest page is fetched directly and put into the repository that the detail
        // reads.
        RequestParams params = DefaultRequestParams.getPageParams();
        ArrayList<EmojiBean> firstPage = new ArrayList<>(AppTestSupport.await(EmojiObservable.getNewestEmojis(params)));
        EmojiDataRepertory.setNewData(firstPage);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiDetailActivity.class);
        intent.putExtra("item_type", Const.EmojisType.NEWESTEMOJIS);
        // With a 15-item page, index 12 is three from the end.
        intent.putExtra("item_index", 12);
        final EmojiDetailActivity detail = s.controller(EmojiDetailActivity.class, intent).get();
        // Opened within five of the end: the next page is appended at once.
        waitForPages(detail, 30);
        // Index 26 of 30 is within five of the end, so a third page brings the count to 40.
        EmojiTestSupport.pager(detail).setCurrentItem(26);
        waitForPages(detail, 40);
        // Index 36 of 40 triggers another fetch, but the server has only 40 newest emojis. The 500
        // ms wait, with a condition that never holds, gives any wrong extra page time to appear.
        EmojiTestSupport.pager(detail).setCurrentItem(36);
        EmojiTestSupport.idle();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 500);
        assertEquals(40, EmojiTestSupport.pager(detail).getAdapter().getCount());
        // Reusing params with limit 40 fetches all 40 ids in one request, to check the page shown
        // at index 36.
        params.put("limit", "40");
        List<String> server = new ArrayList<>();
        for (EmojiBean e : AppTestSupport.await(EmojiObservable.getNewestEmojis(params))) {
            server.add(e.getId());
        }
        assertEquals(server.get(36), EmojiTestSupport.emojiOf(EmojiTestSupport.currentPage(detail)).getId());
    }

    @Test
    public void aPlainPathIsNotInTheImageCacheAndCornerRadiiAreCachedApart() {
        // A plain file path is not reported as downloaded to the Fresco cache. GlideTransform ids
        // must differ by radius, so results with radius 5 and radius 10 are cached apart.
        assertFalse(FrescoUtil.isDownloaded("/sdcard/DCIM/IMG_01.png"));
        assertNotEquals(new GlideTransform(RuntimeEnvironment.getApplication(), GlideTransform.ShapeType.ROUND, 5).getId(),
                new GlideTransform(RuntimeEnvironment.getApplication(), GlideTransform.ShapeType.ROUND, 10).getId());
    }

    /**
     * Polls until the pager's adapter holds exactly that many pages; the count also names the
     * wait.
     */
    private static void waitForPages(final EmojiDetailActivity detail, final int pages) {
        AppTestSupport.waitFor(pages + " pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EmojiTestSupport.pager(detail).getAdapter().getCount() == pages;
            }
        });
    }
}
