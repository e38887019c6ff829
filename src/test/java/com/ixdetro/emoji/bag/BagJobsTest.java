/*
 * Drives the bag features end to end under Robolectric against a local server started before each
 * test. Each test acts as a user would: it clicks a view, then uses t.startNext to start the
 * activity that click requested, and checks the views, the server's records and the files written.
 * The shared BagTestSupport t starts the activities, and tearDown destroys all of them. Login
 * state is cleared before and after each test. The QQ and WeChat request lists are emptied in
 * setUp, so each test reads them by index from zero. The private step helpers at the bottom poll
 * for a condition, then call idle() before the caller asserts.
 */
package com.ixdetro.emoji.bag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.chat.ChatBagActivity;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.CategoryBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.HomeBagRowBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.emoji.PreviewEmojiView;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.emoji.bag.BagEmojiFragment;
import com.ixdetro.emoji.emoji.bag.BagEmojiShareView;
import com.ixdetro.emoji.emoji.bag.CollectionBagSuccessDialogActivity;
import com.ixdetro.emoji.emoji.bag.DownloadBagDialogActivity;
import com.ixdetro.emoji.emoji.detail.EmojiDetailActivity;
import com.ixdetro.emoji.emoji.detail.EmojiDetailHeaderView;
import com.ixdetro.emoji.emoji.user.UserEmojiFragment;
import com.ixdetro.emoji.help.HelpActivity;
import com.ixdetro.emoji.mannager.BagUnlockManager;
import com.ixdetro.emoji.nav.home.BannerItemView;
import com.ixdetro.emoji.nav.home.HomeFragment;
import com.ixdetro.emoji.user.UserActivity;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.view.ShareContentView;
import com.ixdetro.emoji.view.ShareView;
import com.ixdetro.emoji.view.staus.LoadingStatusView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.ixdetro.emoji.AppTestSupport.findAll;
import static com.ixdetro.emoji.AppTestSupport.findFirst;
import static com.ixdetro.emoji.AppTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, the bag screen, unlocking, the category lists, collecting, downloading
 * and sharing a bag, and the author's page, each started as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class BagJobsTest {

    /**
     * One helper per test instance: it starts activities and fragments for the test, and
     * destroyAll later ends every one of them.
     */
    private final BagTestSupport t = new BagTestSupport();

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logout();
        // Both recorded lists live across tests. Clearing them makes index 0 the first share of
        // this test, which the share test relies on when it reads Tencent.SHARES.get(0) and
        // wx.get(0).
        Tencent.SHARES.clear();
        WXAPIFactory.lastRequests().clear();
    }

    @After
    public void tearDown() {
        // Destroys every activity t started, so no screen from this test stays alive into the next
        // one.
        t.destroyAll();
        AppTestSupport.logout();
    }

    @Test
    public void homeTabShowsHeadsBannersAndBagRowsOfFourAndLoadsTheNextPageOnScroll() {
        final HomeFragment home = t.startHome();
        View root = home.getView();
        assertEquals("聊天", ((TextView) root.findViewById(R.id.chat_view_tv)).getText().toString());
        assertEquals("斗图", ((TextView) root.findViewById(R.id.pk_view_tv)).getText().toString());
        List<BannerItemView> banners = findAll(root.findViewById(R.id.banner_gl), BannerItemView.class);
        // The server sends exactly three banners, and the first one is checked by its name.
        assertEquals(3, banners.size());
        assertEquals("本周推荐", banners.get(0).getmItem().getName());

        List<HomeBagRowBean> rows = home.getItems();
        // Home rows hold up to four bags. The first page brings 15 bags, which at four a row fills
        // three rows and leaves three in the last.
        assertEquals(4, rows.get(0).getBagBeens().size());
        assertEquals(15, bagCount(rows));

        ListView list = (ListView) root.findViewById(R.id.list_view);
        // Only the first page is there until the list is scrolled to its end.
        list.scrollListBy(list.getHeight() * 2);
        AppTestSupport.waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count of 20 is the 15 bags of the first page plus 5 from the second, so the
                // test waits for the append and not only the scroll.
                return bagCount(home.getItems()) == 20;
            }
        });
        // Lets the list lay out the rows the second page added before the item views are searched.
        idle();

        // Every locked bag on screen shows its lock, the others none.
        List<HomeBagItemView> items = findAll(root, HomeBagItemView.class);
        assertFalse(items.isEmpty());
        boolean sawLocked = false;
        for (HomeBagItemView item : items) {
            View lock = item.findViewById(R.id.bag_lock_iv);
            // The bag id is the assertion message, so a failure names the bag whose lock icon does
            // not match its locked flag.
            assertEquals(item.getmItem().getId(), item.getmItem().isLocked(), lock.getVisibility() == View.VISIBLE);
            sawLocked |= item.getmItem().isLocked();
        }
        // Without this check the loop would pass trivially if no shown bag were locked.
        assertTrue(sawLocked);
    }

    @Test
    public void bannerOpensTheBagScreenWithItsHeaderAndEmojisAndATapPreviewsThenOpensTheDetail() {
        HomeFragment home = t.startHome();
        BannerItemView banner = findAll(home.getView(), BannerItemView.class).get(0);
        banner.performClick();
        BagEmojiActivity screen = t.startNext(home.getActivity(), BagEmojiActivity.class);
        // Reads the same bag straight from the server, so the screen is compared with the server's
        // data and not with the banner's copy.
        BagBean bag = BagTestSupport.serverBag(banner.getmItem().getBag().getId());
        // Waits until the fragment holds exactly as many emojis as the server says the bag has.
        final BagEmojiFragment fragment = waitForEmojis(screen, bag.getCount());

        assertEquals(bag.getName(), text(screen, R.id.top_title_tv));
        assertEquals(bag.getUser().getNickname(), text(screen, R.id.bag_author_name_tv));
        // The favorer count is shown with a fixed suffix appended to the number.
        assertEquals(bag.getFavorCount() + "人", text(screen, R.id.favorer_count_tv));
        // The header shows at most six favorer avatars: with 9 favorers it has 6 children, with 4
        // it has 4.
        assertEquals(Math.min(6, bag.getFavorer().length),
                ((ViewGroup) screen.findViewById(R.id.bag_favorer_avatar_ll)).getChildCount());

        PreviewEmojiView preview = (PreviewEmojiView) screen.findViewById(R.id.preview_emoji_view);
        List<EmojiBean> emojis = fragment.getItems();
        // Before any tap, the preview shows the first emoji of the list.
        assertEquals(emojis.get(0).getId(), preview.getmItem().getId());

        GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        // A first tap on a cell selects that emoji and moves the preview to it. A second tap on
        // the same cell opens the detail, which is started just below.
        tapCell(grid, 2);
        assertEquals(emojis.get(2).getId(), preview.getmItem().getId());
        assertTrue(emojis.get(2).isSelected());
        tapCell(grid, 2);
        // The detail swipes through this bag's emojis, at the tapped one.
        EmojiDetailActivity detail = t.startNext(screen, EmojiDetailActivity.class);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        assertEquals(emojis.size(), pager.getAdapter().getCount());
        // Gets the page fragment for the current position, so its header shows which emoji the
        // pager opened at.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(emojis.get(2).getId(), findFirst(page.getView(), EmojiDetailHeaderView.class).getmItem().getId());
    }

    @Test
    public void lockedBagOpensTheUnlockDialogAndASharedBagIsUnlockedOnHomeLocallyAndOnTheServer() {
        // A login is needed here because the unlock is checked on the server against this user's
        // id. BagRulesTest shows that, logged out, no unlock request is sent.
        final UserBean me = AppTestSupport.login("seed-openid-2");
        HomeFragment home = t.startHome();
        HomeBagItemView locked = null;
        // Keeps the first locked bag found; a locked one opens the unlock dialog instead of the
        // bag screen.
        for (HomeBagItemView item : findAll(home.getView(), HomeBagItemView.class)) {
            if (locked == null && item.getmItem().isLocked()) {
                locked = item;
            }
        }
        assertNotNull(locked);
        String id = locked.getmItem().getId();
        locked.performClick();
        UnLockDialogActivity dialog = t.startNext(home.getActivity(), UnLockDialogActivity.class);
        // Button 0 of the dialog's share row is QQ, as the channel name of the recorded share
        // confirms.
        shareButton(dialog.findViewById(R.id.share_content_view), 0).performClick();
        idle();

        // Each recorded share is an array holding the channel name and the Bundle handed over. The
        // last entry belongs to this click.
        Object[] share = Tencent.SHARES.get(Tencent.SHARES.size() - 1);
        assertEquals("qq", share[0]);
        assertTrue(((Bundle) share[1]).getString("targetUrl").endsWith("/" + id));
        // A share alone unlocks the bag: the dialog closes, the home item hides its lock, and both
        // the bean and BagUnlockManager mark the bag unlocked.
        assertTrue(dialog.isFinishing());
        assertEquals(View.GONE, locked.findViewById(R.id.bag_lock_iv).getVisibility());
        assertFalse(locked.getmItem().isLocked());
        assertTrue(BagUnlockManager.isUnlock(id));
        // The id is copied into a final local so the anonymous Callable can read it.
        final String unlocked = id;
        // The server records the unlock asynchronously, so the test polls for it rather than
        // asserting at once.
        AppTestSupport.waitFor("unlock recorded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasRecord("unlock", me.getId(), unlocked);
            }
        });
    }

    @Test
    public void chatHeaderListsThatCategorysBagsWhichOpenAsBagScreensAndAnEmptyCategoryShowsEmpty() {
        HomeFragment home = t.startHome();
        home.getView().findViewById(R.id.chat_view).performClick();
        ChatBagActivity chat = t.startNext(home.getActivity(), ChatBagActivity.class);
        assertEquals("聊天", text(chat, R.id.top_title_tv));
        final GridView grid = (GridView) chat.findViewById(R.id.grid_view);
        AppTestSupport.waitFor("chat bags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chat category holds ten bags on the server. The test waits for the adapter
                // to reach that count before it reads the cells.
                return grid.getAdapter().getCount() == 10;
            }
        });
        // Lets the grid create its cell views for the loaded bags before findFirst searches them.
        idle();
        HomeBagItemView first = findFirst(grid, HomeBagItemView.class);
        // Every bag in the chat category has a name that starts with this prefix.
        assertTrue(first.getmItem().getName().startsWith("聊天包"));
        first.performClick();
        BagEmojiActivity screen = t.startNext(chat, BagEmojiActivity.class);
        assertEquals(first.getmItem().getName(), text(screen, R.id.top_title_tv));

        // A new CategoryBean gives the screen a category with no bags, so its status view must end
        // in EMPTY and not stay loading.
        ChatBagActivity.launch(chat, new CategoryBean());
        ChatBagActivity empty = t.startNext(chat, ChatBagActivity.class);
        assertEquals(LoadingStatusView.LoadingStatus.EMPTY, findFirst(empty.getWindow().getDecorView(),
                LoadingStatusView.class).getStatus());
    }

    @Test
    public void collectNeedsLoginThenTheServerRecordsCollectAndUncollect() {
        BagEmojiActivity screen = openBagScreen("b3");
        View collect = screen.findViewById(R.id.top_collection_view);
        collect.performClick();
        // While logged out, the tap only shows the login toast and starts UserLoginActivity.
        idle();
        assertEquals(screen.getString(R.string.login_please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        final UserBean user = AppTestSupport.login("bags-collect-openid");
        // The same tap after login collects the bag. The server records it, the button turns
        // selected, and the server then reports the bag as favored.
        collect.performClick();
        AppTestSupport.waitFor("collect recorded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasRecord("collect_bag", user.getId(), "b3");
            }
        });
        waitForSelected(collect, true);
        assertTrue(BagTestSupport.serverBag("b3").isfavor());
        // A successful collect also opens the success dialog.
        t.startNext(screen, CollectionBagSuccessDialogActivity.class);

        // A second tap on the selected button uncollects the bag and shows the cancel toast.
        collect.performClick();
        AppTestSupport.waitFor("uncollect recorded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasRecord("uncollect_bag", user.getId(), "b3");
            }
        });
        waitForSelected(collect, false);
        assertEquals(screen.getString(R.string.cancel_collection_success), ShadowToast.getTextOfLatestToast());
        assertFalse(BagTestSupport.serverBag("b3").isfavor());
    }

    @Test
    public void downloadWritesTheBagsEmojisIntoItsFolderOnceAndShowsTheDialog() throws Exception {
        // Tapped before the pages arrive, the download waits for the last page.
        final BagEmojiActivity screen = t.start(BagEmojiActivity.class, BagTestSupport.bagScreenIntent("b5"));
        BagBean bag = BagTestSupport.serverBag("b5");
        // The folder name joins a fixed prefix, the bag's name, its id and its emoji count under
        // the download root. For a bag named N with 12 emojis, the name ends in N_b5_12.
        final File dir = new File(Const.Dir.EMOJI_DOWNLOAD_ROOT + "蛋蛋表情_" + bag.getName() + "_b5_" + bag.getCount());
        final int count = bag.getCount();
        screen.findViewById(R.id.top_download_view).performClick();
        AppTestSupport.waitFor("bag files", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // fileCount skips .tmp files, so this holds only once every emoji has been fully
                // written.
                return fileCount(dir) == count;
            }
        });
        // Once the bag is done, every emoji bean is flagged as downloaded.
        for (EmojiBean e : waitForEmojis(screen, count).getItems()) {
            assertTrue(e.isDownload());
        }
        DownloadBagDialogActivity dialog = t.startNext(screen, DownloadBagDialogActivity.class);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.collection_view).getVisibility());
        // The dialog's help entry leads to HelpActivity.
        dialog.findViewById(R.id.help_use_download_view).performClick();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        // Overwrites one finished file with known bytes, then downloads again. The bytes and the
        // file count must stay the same, so a second download of the same bag rewrites nothing and
        // adds no file.
        File kept = dir.listFiles()[0];
        Files.write(kept.toPath(), "kept".getBytes("UTF-8"));
        screen.findViewById(R.id.top_download_view).performClick();
        t.startNext(screen, DownloadBagDialogActivity.class);
        // The sleep gives any background rewrite time to happen before the check; otherwise a late
        // write could land after the assertion.
        Thread.sleep(300);
        idle();
        assertEquals("kept", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        assertEquals(count, fileCount(dir));
    }

    @Test
    public void shareButtonsHandTheBagToQqQzoneWeChatAndTheChooserWithItsCover() throws Exception {
        HomeFragment home = t.startHome();
        HomeBagItemView item = null;
        for (HomeBagItemView v : findAll(home.getView(), HomeBagItemView.class)) {
            // Picks the first unlocked bag, since a locked one would open the unlock dialog
            // instead of the bag screen.
            if (item == null && !v.getmItem().isLocked()) {
                item = v;
            }
        }
        BagBean bag = item.getmItem();
        byte[] cover = readAll(new File("stubs/server/images/teal_cover.png"));
        // Puts known cover bytes into the image cache under the cover's URL, so the screen can
        // write them out for sharing without fetching them.
        AppTestSupport.putInFrescoCache(bag.getCover(), cover);
        item.performClick();
        BagEmojiActivity screen = t.startNext(home.getActivity(), BagEmojiActivity.class);
        // Opening the bag screen copies the cached cover bytes to the cover share file.
        assertArrayEquals(cover, readAll(new File(Const.Dir.COVER_SHARE_FILE_PATH)));

        // Popup buttons by index: 0 is QQ, 1 Qzone, 2 the WeChat session, 3 the WeChat timeline,
        // and 4 the system chooser.
        Bundle qq = shareFromPopup(screen);
        assertEquals("qq", Tencent.SHARES.get(0)[0]);
        assertTrue(qq.getString("title").contains(bag.getName()));
        assertTrue(qq.getString("targetUrl").endsWith("/" + bag.getId()));
        assertEquals(bag.getCover(), qq.getString("imageUrl"));
        popupButton(screen, 1).performClick();
        // Qzone gets the same title and link as QQ, but its image comes as a list of URLs instead
        // of a single string.
        Bundle qzone = (Bundle) Tencent.SHARES.get(1)[1];
        assertEquals("qzone", Tencent.SHARES.get(1)[0]);
        assertEquals(qq.getString("title"), qzone.getString("title"));
        assertEquals(qq.getString("targetUrl"), qzone.getString("targetUrl"));
        assertEquals(Arrays.asList(bag.getCover()), qzone.getStringArrayList("imageUrl"));

        // Each popupButton call opens the popup again, because a share click may have closed it.
        popupButton(screen, 2).performClick();
        popupButton(screen, 3).performClick();
        List<SendMessageToWX.Req> wx = WXAPIFactory.lastRequests();
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.get(1).scene);
        // Both WeChat requests carry the bag's name in the title, a web page link ending in its
        // id, and a thumbnail.
        for (int i = 0; i < 2; i++) {
            assertTrue(wx.get(i).message.title.contains(bag.getName()));
            assertTrue(((WXWebpageObject) wx.get(i).message.mediaObject).webpageUrl.endsWith("/" + bag.getId()));
            assertNotNull(wx.get(i).message.thumbData);
        }

        popupButton(screen, 4).performClick();
        // The last button wraps a send intent in the system chooser.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(bag.getName(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        File other = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
        // The stream is a FileProvider content URI for the other share file, and that file holds
        // the cached cover bytes.
        assertEquals(FileProvider.getUriForFile(screen, "com.ixdetro.emoji.fileprovider", other),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(cover, readAll(other));

        // The share footer under the grid sends the same way.
        BagEmojiShareView footer = findFirst(screen.getWindow().getDecorView(), BagEmojiShareView.class);
        shareButton(findFirst(footer, ShareContentView.class), 3).performClick();
        // The footer's button 3 adds a third WeChat request, again to the timeline, after the two
        // sent from the popup.
        assertEquals(3, wx.size());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.get(2).scene);
        assertNotNull(wx.get(2).message.thumbData);
    }

    @Test
    public void authorInTheBagHeaderOpensTheAuthorsPage() {
        BagEmojiActivity screen = openBagScreen("b2");
        screen.findViewById(R.id.bag_author_content_view).performClick();
        UserActivity page = t.startNext(screen, UserActivity.class);
        String author = BagTestSupport.serverBag("b2").getUser().getNickname();
        assertEquals(author, text(page, R.id.top_title_tv));
        assertEquals(author, text(page, R.id.user_nickname_tv));
        // The author's page has two tabs.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
        // A login while it is open leaves it on the author's emojis.
        final UserEmojiFragment emojis = AppTestSupport.fragment(page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager(), UserEmojiFragment.class);
        // Copies the author's emojis before the login, so the same list can be checked after it.
        AppTestSupport.waitNotEmpty(emojis);
        List<EmojiBean> shown = new ArrayList<>(emojis.getItems());
        AppTestSupport.login("bags-author-openid");
        // After the login, the list must still hold every one of the author's emojis, rather than
        // being replaced by the logged-in user's own.
        assertTrue(emojis.getItems().containsAll(shown));
    }

    // The bag screen, collecting and downloading with two bag screens open at once
    @Test
    public void aLowerBagScreenKeepsItsOwnBagWhileAnotherIsOpenedAndClosed() {
        BagEmojiActivity lower = openBagScreen("b14");
        // The upper screen is kept as a controller, so it can be paused, stopped and destroyed
        // while the lower one stays open.
        ActivityController<BagEmojiActivity> upper = t.controller(BagEmojiActivity.class, BagTestSupport.bagScreenIntent("b17"));
        BagBean b17 = BagTestSupport.serverBag("b17");
        waitForEmojis(upper.get(), b17.getCount());
        // The upper screen's download is not the lower one's failure.
        upper.get().findViewById(R.id.top_download_view).performClick();
        idle();
        assertFalse(ShadowToast.showedToast(lower.getString(R.string.download_emoji_bag_fail)));
        // This folder is the upper bag's folder, built the same way as in the download test.
        final File dir = new File(Const.Dir.EMOJI_DOWNLOAD_ROOT + "蛋蛋表情_" + b17.getName() + "_b17_" + b17.getCount());
        final int count = b17.getCount();
        AppTestSupport.waitFor("b17 files", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fileCount(dir) == count;
            }
        });
        // Destroys the upper screen before the lower one is used again, so anything the upper one
        // left behind would show up in the checks that follow.
        upper.pause().stop().destroy();

        // Sharing from the lower screen still links to its own bag, b14.
        assertTrue(shareFromPopup(lower).getString("targetUrl").endsWith("/b14"));
        final UserBean user = AppTestSupport.login("bags-stacked-openid");
        lower.findViewById(R.id.top_collection_view).performClick();
        AppTestSupport.waitFor("collect recorded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasRecord("collect_bag", user.getId(), "b14");
            }
        });
        // Only b14 was collected; nothing was recorded for b17.
        assertFalse(hasRecord("collect_bag", user.getId(), "b17"));

        // The detail opened from the lower screen shows b14's emojis at the tapped one.
        List<EmojiBean> emojis = waitForEmojis(lower, 8).getItems();
        GridView grid = (GridView) lower.findViewById(R.id.grid_view);
        tapCell(grid, 5);
        tapCell(grid, 5);
        EmojiDetailActivity detail = t.startNext(lower, EmojiDetailActivity.class);
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        AppTestSupport.waitFor("b14 pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 8;
            }
        });
        idle();
        // The pager opens at position 5, the tapped cell.
        assertEquals(5, pager.getCurrentItem());
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 5);
        assertEquals(emojis.get(5).getId(), findFirst(page.getView(), EmojiDetailHeaderView.class).getmItem().getId());
    }

    // ---- steps ----

    private BagEmojiActivity openBagScreen(String id) {
        // Starts the bag screen straight from an intent, waits until its fragment has at least one
        // item, then idles so the views are bound.
        BagEmojiActivity screen = t.start(BagEmojiActivity.class, BagTestSupport.bagScreenIntent(id));
        final BagEmojiFragment fragment = (BagEmojiFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        AppTestSupport.waitFor("bag loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any item is enough here, unlike waitForEmojis, which waits for an exact count.
                return !fragment.isEmpty();
            }
        });
        idle();
        return screen;
    }

    /**
     * Returns only once the fragment holds exactly count emojis. A short or long list keeps
     * waitFor polling.
     */
    private static BagEmojiFragment waitForEmojis(BagEmojiActivity screen, final int count) {
        final BagEmojiFragment fragment = (BagEmojiFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        AppTestSupport.waitFor(count + " emojis", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getItems().size() == count;
            }
        });
        idle();
        return fragment;
    }

    /**
     * Polls the view's selected state, because the collect button changes only after the server's
     * reply.
     */
    private static void waitForSelected(final View view, final boolean selected) {
        AppTestSupport.waitFor("selected " + selected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isSelected() == selected;
            }
        });
    }

    private static void tapCell(GridView grid, int position) {
        // getChildAt takes an index among the visible children, so the position is offset by the
        // first visible one. If the first visible cell is 3, position 5 is child 2.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // The position is passed as the item id too.
        grid.performItemClick(cell, position, position);
        idle();
    }

    private static View shareButton(View shareContentView, int index) {
        // The buttons of a ShareContentView are its direct children, in order.
        return ((ViewGroup) shareContentView).getChildAt(index);
    }

    /** Opens the share popup from the top bar and returns one of its buttons. */
    private static View popupButton(BagEmojiActivity screen, int index) {
        screen.findViewById(R.id.top_share_view).performClick();
        idle();
        // Takes the application's latest popup window, which is the one this click has just shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ShareView shareView = (ShareView) popup.getContentView();
        return shareButton(findFirst(shareView, ShareContentView.class), index);
    }

    /** Shares to QQ from the top bar's popup; returns what Tencent was handed. */
    private static Bundle shareFromPopup(BagEmojiActivity screen) {
        popupButton(screen, 0).performClick();
        return (Bundle) Tencent.SHARES.get(Tencent.SHARES.size() - 1)[1];
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Finished files (a download in progress is NAME.tmp). */
    static int fileCount(File dir) {
        // dir.list() returns null while the folder does not yet exist, and the loop then counts
        // zero.
        String[] names = dir.list();
        int n = 0;
        for (int i = 0; names != null && i < names.length; i++) {
            n += names[i].endsWith(".tmp") ? 0 : 1;
        }
        return n;
    }

    private static int bagCount(List<HomeBagRowBean> rows) {
        int n = 0;
        for (HomeBagRowBean row : rows) {
            // Counts bags across all rows, since a row holds up to four.
            n += row.getBagBeens().size();
        }
        return n;
    }

    /** Whether the server recorded this kind for the bag (by that user, or by anyone when uid is null). */
    private static boolean hasRecord(String kind, String uid, String bagId) {
        JsonArray records = AppTestSupport.records(kind);
        for (int i = 0; i < records.size(); i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            // A given uid matches only a record with a non-null user field equal to it. Records
            // with no user, or a JSON null user, never match a given uid.
            boolean byUser = uid == null || (r.has("user") && !r.get("user").isJsonNull() && uid.equals(r.get("user").getAsString()));
            if (bagId.equals(r.get("bag").getAsString()) && byUser) {
                return true;
            }
        }
        return false;
    }

    private static byte[] readAll(File file) throws Exception {
        // Reads the whole file, so callers can compare the bytes exactly with assertArrayEquals.
        return Files.readAllBytes(file.toPath());
    }
}
