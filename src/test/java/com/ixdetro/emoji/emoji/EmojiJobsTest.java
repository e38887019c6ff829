/*
 * Walks the emoji features end to end through the main shell, the bag screen and the detail
 * activity. It covers paging the newest and hottest grids, paging inside the detail, listing and
 * posting comments, sending to QQ and WeChat, saving, and collecting into the user's own bags.
 * EmojiTestSupport starts activities, opens details and dialogs, and advances the looper.
 * AppTestSupport reaches the test server, whose records of comments, sends and collects are
 * counted before and after each action. Expected lists are fetched straight from the server with
 * the app's own observables, so each assert compares what the UI holds with what the server
 * serves.
 */
package com.ixdetro.emoji.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.mannager.FavoredManager;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.emoji.bag.BagEmojiFragment;
import com.ixdetro.emoji.emoji.detail.EmojiDetailFragment;
import com.ixdetro.emoji.emoji.detail.EmojiDetailHeaderView;
import com.ixdetro.emoji.model.observable.CommentObservable;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.emoji.detail.EmojiDetailActivity;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.nav.emoji.NavHotestEmojiFragment;
import com.ixdetro.emoji.nav.emoji.NavNewestEmojiFragment;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The emoji tab, the detail with its comments, sending, saving and collecting, tried from the emoji
 * tab of the main shell as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own support and its own
     * started activities.
     */
    private final EmojiTestSupport s = new EmojiTestSupport();

    @After
    public void tearDown() {
        s.destroyAll();
        // Logout runs after every test, so a login made in one test never carries into the next.
        AppTestSupport.logout();
    }

    private static List<String> ids(List<EmojiBean> emojis) {
        List<String> out = new ArrayList<>();
        for (EmojiBean e : emojis) {
            out.add(e.getId());
        }
        return out;
    }

    private static List<String> commentIds(List<CommentBean> comments) {
        List<String> out = new ArrayList<>();
        for (CommentBean c : comments) {
            out.add(c.getId());
        }
        return out;
    }

    /**
     * Asks the server directly for one window of newest or hottest ids, using the app's page
     * params with skip and limit overwritten. A limit of 1000 is used to fetch all of them.
     */
    private static List<String> serverIds(boolean hot, int skip, int limit) {
        RequestParams params = DefaultRequestParams.getPageParams();
        params.put("skip", "" + skip);
        params.put("limit", "" + limit);
        return ids(AppTestSupport.await(hot ? EmojiObservable.getHotestEmojis(params)
                : EmojiObservable.getNewestEmojis(params)));
    }

    /** Taps the emoji tab's tab at index. */
    private static void tab(int index) {
        // Tabs are the children of tab_ll in the emoji fragment: 0 is newest and 1 is hottest, as
        // used below.
        ViewGroup tabs = (ViewGroup) NavFragmentManager.getEmojiFragment().getView().findViewById(R.id.tab_ll);
        tabs.getChildAt(index).performClick();
        EmojiTestSupport.idle();
    }

    @Test
    public void emojiTabShowsNewestAndHottestPagesAndATapOpensTheDetailThere() {
        MainActivity main = s.startEmojiTab();
        final NavNewestEmojiFragment newest = EmojiTestSupport.page(NavNewestEmojiFragment.class);
        int pageSize = DefaultRequestParams.PAGE_SIZE;
        // Only the first pageSize items are compared, since the grid may already have asked for
        // more.
        assertEquals(serverIds(false, 0, pageSize), ids(newest.getItems()).subList(0, pageSize));

        // Scrolling to the end of the grid loads the next page, until a short page (40 seed
        // emojis: 15, 15, 10); then it asks for nothing more.
        final GridView grid = (GridView) newest.getView().findViewById(R.id.grid_view);
        // Each poll scrolls to the last cell, which makes the grid ask for its next page. Polling
        // stops once all 40 seeded emojis are held.
        AppTestSupport.waitFor("all pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                grid.setSelection(grid.getCount() - 1);
                return newest.getItems().size() >= 40;
            }
        });
        // Three more scrolls to the end follow, each with a wait whose condition is always false,
        // so it only lets 100 ms of loading happen. Any further page fetched would show up as
        // extra or repeated ids in the assert below.
        for (int i = 0; i < 3; i++) {
            grid.setSelection(grid.getCount() - 1);
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            }, 100);
        }
        List<String> shown = ids(newest.getItems());
        // A limit of 1000 returns the whole newest list, so equality shows that no page was lost,
        // doubled or reordered.
        assertEquals(serverIds(false, 0, 1000), shown);

        tab(1);
        NavHotestEmojiFragment hotest = EmojiTestSupport.page(NavHotestEmojiFragment.class);
        shown = ids(hotest.getItems());
        // The hottest grid is compared with just as many of the server's hottest ids as it shows.
        assertEquals(serverIds(true, 0, shown.size()), shown);

        // The third emoji opens the detail on it; a swipe shows the fourth.
        tab(0);
        // Position 2 on the newest grid opens the detail on that same index.
        EmojiDetailActivity detail = s.openNewestDetail(main, 2);
        assertEquals(2, EmojiTestSupport.pager(detail).getCurrentItem());
        assertEquals(newest.getItems().get(2).getId(),
                EmojiTestSupport.emojiOf(EmojiTestSupport.currentPage(detail)).getId());
        EmojiTestSupport.pager(detail).setCurrentItem(3);
        EmojiTestSupport.idle();
        assertEquals(newest.getItems().get(3).getId(),
                EmojiTestSupport.emojiOf(EmojiTestSupport.currentPage(detail)).getId());
    }

    /** Answers the requests held so far, in the order they were asked, and clears the list. */
    private static void answer(List<TestScheduler> held) {
        // Each scheduler is removed before it is triggered. A request queued while another is
        // being answered joins the list, and this loop answers it in the same call.
        while (!held.isEmpty()) {
            held.remove(0).triggerActions();
        }
    }

    @Test
    public void onASlowNetworkTheGridAndTheDetailItOpenedShowEachEmojiOnce() {
        AppTestSupport.startServer();
        List<String> all = serverIds(false, 0, 1000);
        // Each request waits until the test answers it, as on a slow network.
        final List<TestScheduler> held = new ArrayList<>();
        // From here on, each Schedulers.io() lookup returns a new TestScheduler. Every request's
        // work waits in its own scheduler until answer triggers it.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler io) {
                TestScheduler request = new TestScheduler();
                held.add(request);
                return request;
            }
        });
        try {
            MainActivity main = s.startEmojiTab();
            // Answering the first request puts the 15-emoji first page on the grid, which then
            // asks for page two.
            answer(held);
            EmojiTestSupport.idle();
            NavNewestEmojiFragment newest = EmojiTestSupport.page(NavNewestEmojiFragment.class);
            // The grid has asked for its second page; the detail opened near the end asks for the
            // same page, and its answer comes first.
            List<TestScheduler> gridAsked = new ArrayList<>(held);
            held.clear();
            // Index 13 of a 15-item page is within five of the end, so the detail asks for the
            // same second page.
            EmojiDetailActivity detail = s.openNewestDetail(main, 13);
            answer(held);
            // The detail's answer is run before the grid's; afterwards both must hold items 0 to
            // 29, each once.
            answer(gridAsked);
            EmojiTestSupport.idle();
            assertEquals(all.subList(0, 30), ids(newest.getItems()));
            assertEquals(30, EmojiTestSupport.pager(detail).getAdapter().getCount());

            // The grid's third page comes while the detail is open; swiping to the detail's last
            // page shows it too.
            GridView grid = (GridView) newest.getView().findViewById(R.id.grid_view);
            // Scrolling to the grid's last cell asks for page three while the detail is still
            // open.
            grid.setSelection(grid.getCount() - 1);
            EmojiTestSupport.idle();
            answer(held);
            EmojiTestSupport.idle();
            // Index 29 is the detail's last page, so the detail asks for more too. Its answer must
            // not repeat the page the grid has already added.
            EmojiTestSupport.pager(detail).setCurrentItem(29);
            EmojiTestSupport.idle();
            answer(held);
            EmojiTestSupport.idle();
            assertEquals(all, ids(newest.getItems()));
            // Both end with all 40 ids, in server order.
            assertEquals(all.size(), EmojiTestSupport.pager(detail).getAdapter().getCount());
        } finally {
            // Restoring the hook in finally keeps later tests on the normal IO scheduler even when
            // an assert fails.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    @Test
    public void detailListsTheEmojisCommentsHotFirstAndALoggedInUserAddsOne() {
        MainActivity main = s.startEmojiTab();
        final EmojiDetailActivity detail = s.openNewestDetail(main, 0);
        final EmojiDetailFragment page = EmojiTestSupport.currentPage(detail);
        final String emojiId = EmojiTestSupport.emojiOf(page).getId();
        // Comments load after the page opens, so the test waits before comparing.
        AppTestSupport.waitFor("comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EmojiTestSupport.comments(page).isEmpty();
            }
        });
        // The expected order is all hot comments first, then the first page of new ones, both
        // fetched for this emoji with type "resource".
        List<String> expected = commentIds(AppTestSupport.await(CommentObservable.getHotComments(emojiId, "resource")));
        int hotCount = expected.size();
        expected.addAll(commentIds(AppTestSupport.await(CommentObservable.getNewComments(emojiId, "resource",
                DefaultRequestParams.getPageParams()))));
        // At least one hot comment is needed, or the split at hotCount below could not tell hot
        // comments from new ones.
        assertTrue(hotCount > 0);
        assertEquals(expected, commentIds(EmojiTestSupport.comments(page)));

        // Logged out, sending asks for login and sends nothing.
        int before = AppTestSupport.records("comment").size();
        View pageView = page.getView();
        ((EditText) pageView.findViewById(R.id.comment_et)).setText("好图");
        EmojiTestSupport.click(pageView, R.id.comment_send_view);
        // A logged-out send opens the login screen and shows the login prompt as a toast.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(detail.getString(R.string.login_please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppTestSupport.records("comment").size());

        // Logged in, the add button opens the input; the comment is sent and listed first of the new ones.
        AppTestSupport.login("emoji-commenter");
        EmojiTestSupport.click(pageView, R.id.comment_add_view);
        // The add button reveals the comment input box.
        assertTrue(pageView.findViewById(R.id.comment_et_view).isShown());
        ((EditText) pageView.findViewById(R.id.comment_et)).setText("这个好用");
        EmojiTestSupport.click(pageView, R.id.comment_send_view);
        AppTestSupport.waitFor("comment listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EmojiTestSupport.comments(page).size() == expected.size() + 1;
            }
        });
        // The new comment sits at index hotCount, the first slot after the hot comments.
        CommentBean added = EmojiTestSupport.comments(page).get(hotCount);
        assertEquals("这个好用", added.getContent());
        JsonArray records = AppTestSupport.records("comment");
        assertEquals(before + 1, records.size());
        // The server record links the new comment's id to this emoji's id.
        assertEquals(added.getId(), records.get(before).getAsJsonObject().get("comment").getAsString());
        assertEquals(emojiId, records.get(before).getAsJsonObject().get("item").getAsString());
    }

    @Test
    public void detailSendsTheCachedEmojiToQqAndWechatAndTheServerCountsTheUse() throws Exception {
        MainActivity main = s.startEmojiTab();
        EmojiDetailActivity detail = s.openNewestDetail(main, 0);
        EmojiBean emoji = EmojiTestSupport.emojiOf(EmojiTestSupport.currentPage(detail));
        // The image bytes are downloaded and put into the Fresco cache under the emoji's URL.
        // Sending can then use the cache, and the shared files can be compared with these bytes.
        byte[] image = EmojiTestSupport.download(emoji.getUrl());
        EmojiTestSupport.putInFrescoCache(emoji.getUrl(), image);
        int sends = AppTestSupport.records("send").size();
        // Both share recorders are static lists; clearing them makes index 0 this test's share.
        Tencent.SHARES.clear();
        WXAPIFactory.lastRequests().clear();
        View pageView = EmojiTestSupport.currentPage(detail).getView();

        EmojiTestSupport.click(pageView, R.id.send_to_qq_view);
        assertEquals(1, Tencent.SHARES.size());
        // The recorded share's second argument is a Bundle. Its imageLocalUrl must be the fixed QQ
        // share file, holding exactly the cached bytes.
        String qqPath = ((Bundle) Tencent.SHARES.get(0)[1]).getString("imageLocalUrl");
        assertEquals(new File(Const.Dir.QQ_SHARE_FILE_PATH).getAbsolutePath(), qqPath);
        assertArrayEquals(image, Files.readAllBytes(new File(qqPath).toPath()));

        EmojiTestSupport.click(pageView, R.id.send_to_wx_view);
        assertEquals(1, WXAPIFactory.lastRequests().size());
        // WeChat receives a WXEmojiObject whose emojiPath file holds the same bytes.
        String wxPath = ((WXEmojiObject) WXAPIFactory.lastRequests().get(0).message.mediaObject).emojiPath;
        assertArrayEquals(image, Files.readAllBytes(new File(wxPath).toPath()));

        // The server keeps one send record per destination, qq then weixin, in click order.
        final int expected = sends + 2;
        AppTestSupport.waitFor("sends counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.records("send").size() == expected;
            }
        });
        JsonArray records = AppTestSupport.records("send");
        assertEquals(emoji.getId(), records.get(sends).getAsJsonObject().get("emoji").getAsString());
        assertEquals("qq", records.get(sends).getAsJsonObject().get("dest").getAsString());
        assertEquals("weixin", records.get(sends + 1).getAsJsonObject().get("dest").getAsString());

        // An emoji 4096 wide loads, and is sent, from its big address (here with a query string).
        JsonObject wide = new Gson().toJsonTree(emoji).getAsJsonObject();
        wide.addProperty("width", 4096);
        wide.addProperty("bigUrl", emoji.getUrl() + "?size=big");
        byte[] big = Files.readAllBytes(new File("stubs/server/images/orange_rect.png").toPath());
        EmojiTestSupport.putInFrescoCache(emoji.getUrl() + "?size=big", big);
        // setItem on the header makes the page send the rewritten emoji.
        EmojiTestSupport.findFirst(pageView, EmojiDetailHeaderView.class).setItem(new Gson().fromJson(wide, EmojiBean.class));
        EmojiTestSupport.click(pageView, R.id.send_to_qq_view);
        // The QQ share file is overwritten with the big image's bytes.
        assertArrayEquals(big, Files.readAllBytes(new File(qqPath).toPath()));
    }

    @Test
    public void detailSavesTheEmojiIntoTheDefaultFolderAndSaysSo() {
        MainActivity main = s.startEmojiTab();
        EmojiDetailActivity detail = s.openNewestDetail(main, 1);
        final EmojiBean emoji = EmojiTestSupport.emojiOf(EmojiTestSupport.currentPage(detail));
        // The download button becomes selected once saving ends, and the wait polls for that.
        final View download = EmojiTestSupport.currentPage(detail).getView().findViewById(R.id.download_view);
        download.performClick();
        AppTestSupport.waitFor("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return download.isSelected();
            }
        });
        assertEquals(detail.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        // The saved file is named id.format inside the default download folder.
        File saved = new File(Const.Dir.EMOJI_DOWNLOAD_DEFAULT, emoji.getId() + "." + emoji.getFormat());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void collectIntoTwoNewBagsThenTakeItOutBagByBagAndLoggedOutAsksForLogin() {
        // The detail opens from a bag screen, a list with a preview.
        BagEmojiActivity bagScreen = s.start(BagEmojiActivity.class, AppTestSupport.bagScreenIntent("b5"));
        final BagEmojiFragment list = AppTestSupport.fragment(bagScreen.getSupportFragmentManager(), BagEmojiFragment.class);
        AppTestSupport.waitNotEmpty(list);
        GridView grid = (GridView) list.getView().findViewById(R.id.grid_view);
        // The second item is clicked twice; the bag screen has then started a detail activity,
        // which startNext builds.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        EmojiDetailActivity detail = s.startNext(bagScreen, EmojiDetailActivity.class);
        // preview_collection_tv on the bag list is the collected mark checked at the end.
        final View previewMark = list.getView().findViewById(R.id.preview_collection_tv);
        final View collect = EmojiTestSupport.currentPage(detail).getView().findViewById(R.id.collection_view);
        String emojiId = EmojiTestSupport.emojiOf(EmojiTestSupport.currentPage(detail)).getId();

        // Logged out the button asks for login.
        collect.performClick();
        EmojiTestSupport.idle();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(detail.getString(R.string.login_please_login), ShadowToast.getTextOfLatestToast());

        UserBean user = AppTestSupport.login("emoji-collector");
        // Two bags are created from the dialog, and the server then lists both for this emoji.
        ActivityController<CollectionEmojiDialogAcitivity> dialog = s.openCollectDialog(detail);
        s.createBag(dialog, "斗图A");
        s.createBag(dialog, "斗图B");
        List<OwnBagBean> bags = EmojiTestSupport.serverOwnBags(emojiId);
        assertEquals(2, bags.size());
        // tick returns the row's new state: true after ticking here, false after unticking below.
        assertTrue(EmojiTestSupport.tick(dialog.get(), 0));
        assertTrue(EmojiTestSupport.tick(dialog.get(), 1));
        // OK collects the emoji into both ticked bags. The detail's collect button becomes
        // selected once that is done.
        EmojiTestSupport.click(dialog.get().getWindow().getDecorView(), R.id.ok_view);
        AppTestSupport.waitFor("marked collected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collect.isSelected();
            }
        });
        for (OwnBagBean bag : EmojiTestSupport.serverOwnBags(emojiId)) {
            assertTrue(bag.getName(), bag.isIn());
        }
        // FavoredManager keys a collected emoji by the user id followed by the emoji id.
        assertTrue(FavoredManager.isFavored(user.getId() + emojiId));

        // OK with no tick changed sends nothing and closes.
        int collects = AppTestSupport.records("collect_emoji").size();
        final int uncollects = AppTestSupport.records("uncollect_emoji").size();
        dialog = s.openCollectDialog(detail);
        EmojiTestSupport.click(dialog.get().getWindow().getDecorView(), R.id.ok_view);
        // Nothing changed, so the dialog is already finishing right after OK.
        assertTrue(dialog.get().isFinishing());

        // The dialog shows both ticked; unticking one takes the emoji out of that bag only.
        dialog = s.openCollectDialog(detail);
        // The dialog opens with both rows ticked, so one tap unticks bag 0.
        assertFalse(EmojiTestSupport.tick(dialog.get(), 0));
        EmojiTestSupport.click(dialog.get().getWindow().getDecorView(), R.id.ok_view);
        AppTestSupport.waitFor("taken out of one", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.records("uncollect_emoji").size() == uncollects + 1;
            }
        });
        bags = EmojiTestSupport.serverOwnBags(emojiId);
        assertFalse(bags.get(0).isIn());
        assertTrue(bags.get(1).isIn());
        assertTrue(FavoredManager.isFavored(user.getId() + emojiId));
        // Unticking one bag sends one uncollect and no collect.
        assertEquals(collects, AppTestSupport.records("collect_emoji").size());
        // Still in one bag: the detail and the bag screen's preview keep the mark.
        assertTrue(collect.isSelected());
        assertEquals(View.VISIBLE, previewMark.getVisibility());

        // Unticking the other takes it out of my bags.
        dialog = s.openCollectDialog(detail);
        // Unticking the last bag clears the favoured flag. Once that reaches the screens, both
        // marks go.
        assertFalse(EmojiTestSupport.tick(dialog.get(), 1));
        EmojiTestSupport.click(dialog.get().getWindow().getDecorView(), R.id.ok_view);
        final String id = user.getId() + emojiId;
        AppTestSupport.waitFor("taken out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FavoredManager.isFavored(id);
            }
        });
        for (OwnBagBean bag : EmojiTestSupport.serverOwnBags(emojiId)) {
            assertFalse(bag.getName(), bag.isIn());
        }
        AppTestSupport.waitFor("mark gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !collect.isSelected() && previewMark.getVisibility() == View.GONE;
            }
        });
    }
}
