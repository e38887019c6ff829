/*
 * Robolectric tests drive the app through its screens as a user would: startFromLauncher goes from
 * the splash screen to MainActivity, openUserTab switches to the user tab, and each later screen
 * is taken with s.startNext from the activity that launched it. Background work is awaited with
 * AppTestSupport.waitFor conditions, and idle drains the main looper so that clicks which post
 * work take effect before the next check. Static state shared by all tests (the login, Tencent's
 * login answer, the online bag-name parameter and the download root) is reset in setUp and
 * tearDown, so each test starts logged out, with QQ cancelling and no downloaded bags.
 * FakeMediaProvider answers the phone-image query in the upload test.
 */
package com.ixdetro.emoji.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.user.UserBaglistFragment;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.emoji.bag.own.OwnBagEmojiActivity;
import com.ixdetro.emoji.emoji.bag.own.OwnBagEmojiFragment;
import com.ixdetro.emoji.emoji.local.LocalEmojiActivity;
import com.ixdetro.emoji.emoji.user.UserDiyEmojiFragment;
import com.ixdetro.emoji.emoji.user.UserEmojiFragment;
import com.ixdetro.emoji.help.HelpActivity;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.nav.user.NavUserFragment;
import com.ixdetro.emoji.setting.SettingActivity;
import com.ixdetro.emoji.splash.SplashActivity;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.util.PrefUtil;
import com.tencent.tauth.Tencent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, the user tab, settings, background update, own bag and upload, then the two
 * rules of UpdateLocalEmojiBag: the toggle decides auto-update, and user emojis page past page 2.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * JUnit gives each test a fresh folder and removes it afterwards; the upload test builds its
     * camera folder there.
     */
    @Rule
    public final TemporaryFolder mTemp = new TemporaryFolder();
    /**
     * Activities are started through s, and s.destroyAll() runs both in tearDown and in the middle
     * of a test before a restart from the launcher.
     */
    private final AppTestSupport s = new AppTestSupport();
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        AppTestSupport.startServer();
        // Downloaded bag folders from an earlier test would otherwise satisfy the exists and
        // file-count waits below at once.
        deleteAll(new File(Const.Dir.EMOJI_DOWNLOAD_ROOT));
    }

    @After
    public void tearDown() {
        // Each reset here undoes static state that a test changed, so the next test does not
        // inherit it.
        s.destroyAll();
        AppTestSupport.logout();
        // With a null openid, Tencent.login calls onCancel, so every test begins with QQ backing
        // out until it sets an answer itself.
        Tencent.setLoginAnswer(null, null);
        OnlineConfigAgent.getInstance().setConfigParam("default_emojibag_name", null);
    }

    // QQ login from the user tab's cover; a restart keeps it; a refused session shows the cover.
    @Test
    public void qqLoginShowsServerNicknameRestartKeepsItRefusedSessionShowsCover() throws Exception {
        MainActivity main = startFromLauncher();
        NavUserFragment tab = openUserTab(main);
        // No one is logged in yet, so the tab shows the login cover over its content.
        assertTrue(cover(tab).isShown());

        cover(tab).performClick();
        final UserLoginActivity login = s.startNext(main, UserLoginActivity.class);
        // Backing out of QQ leaves the user logged out on the login screen.
        login.findViewById(R.id.qq_login_view).performClick();
        // No login answer is set yet, so Tencent.login called onCancel; the app must toast
        // login_cancel, keep the login screen open and stay logged out.
        assertEquals(mContext.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserLoginManager.isLogin());

        // From now on Tencent.login answers with this openid and token; the nickname checked below
        // is the one the server holds for that openid.
        Tencent.setLoginAnswer("seed-openid-1", "qq-token-1");
        login.findViewById(R.id.qq_login_view).performClick();
        AppTestSupport.waitFor("login screen closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("小蛋", nickname(tab));
        assertFalse(cover(tab).isShown());
        // The DIY page, first made after the login, shows that user's DIY emojis.
        ((ViewGroup) tab.getView().findViewById(R.id.tab_ll)).getChildAt(2).performClick();
        idle(0);
        UserDiyEmojiFragment diy = page(tab, UserDiyEmojiFragment.class);
        AppTestSupport.waitNotEmpty(diy);
        // The server's DIY list for this user holds the single emoji e39.
        assertEquals(Arrays.asList("e39"), emojiIds(diy.getItems()));

        // A new process keeps only what was saved.
        s.destroyAll();
        // Only the in-memory login is cleared, so the restarted app can show the user only by
        // reading the saved login back; idle(500) gives that restart time to finish.
        forgetLoginInMemory();
        tab = openUserTab(startFromLauncher());
        idle(500);
        assertTrue(UserLoginManager.isLogin());
        assertEquals("小蛋", nickname(tab));
        assertFalse(cover(tab).isShown());

        s.destroyAll();
        // The user stays saved but with a session the server refuses, so the restart must learn
        // that from the server, log out and show the cover again.
        UserLoginManager.loginSuccess(mContext, "a-session-the-server-refuses", UserLoginManager.getUser());
        final NavUserFragment refused = openUserTab(startFromLauncher());
        AppTestSupport.waitFor("cover after refused session", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cover(refused).isShown();
            }
        });
        assertFalse(UserLoginManager.isLogin());
    }

    // The user tab's info and its three pages from the server, feedback and settings.
    @Test
    public void userTabShowsUserPagesFromServerFeedbackAndSettings() {
        UserBean me = AppTestSupport.login("seed-openid-1");
        MainActivity main = startFromLauncher();
        NavUserFragment tab = openUserTab(main);
        assertEquals(me.getNickname(), nickname(tab));
        assertFalse(cover(tab).isShown());

        // The expected lists are fetched straight from the server with the same first-page params,
        // so each page must show exactly page one, in the server's order.
        RequestParams first = DefaultRequestParams.getPageParams();
        final UserEmojiFragment emojis = page(tab, UserEmojiFragment.class);
        AppTestSupport.waitNotEmpty(emojis);
        assertEquals(emojiIds(AppTestSupport.await(EmojiObservable.getUserEmojis(me.getId(), first))),
                emojiIds(emojis.getItems()));
        final UserBaglistFragment bags = page(tab, UserBaglistFragment.class);
        AppTestSupport.waitNotEmpty(bags);
        assertEquals(bagIds(AppTestSupport.await(BagObservable.getUserBags(me.getId(), first))),
                bagIds(bags.getItems()));
        ((ViewGroup) tab.getView().findViewById(R.id.tab_ll)).getChildAt(2).performClick();
        idle(0);
        final UserDiyEmojiFragment diy = page(tab, UserDiyEmojiFragment.class);
        AppTestSupport.waitNotEmpty(diy);
        assertEquals(Arrays.asList("e39"), emojiIds(diy.getItems()));

        // sOpened counts feedback opens; the click must raise it by exactly one.
        int opened = FeedbackAgent.sOpened;
        tab.getView().findViewById(R.id.top_feedback_view).performClick();
        assertEquals(opened + 1, FeedbackAgent.sOpened);
        tab.getView().findViewById(R.id.top_set_view).performClick();
        s.startNext(main, SettingActivity.class);
    }

    // Settings keep the auto-update toggle, clear the cache, show about (rate) and help.
    @Test
    public void settingsKeepAutoUpdateToggleClearCacheShowAboutAndHelp() throws Exception {
        MainActivity main = startFromLauncher();
        openUserTab(main).getView().findViewById(R.id.top_set_view).performClick();
        SettingActivity settings = s.startNext(main, SettingActivity.class);
        View toggle = settings.findViewById(R.id.auto_update_emoji_view);
        // Auto-update starts selected, as no choice has been saved.
        assertTrue(toggle.isSelected());
        toggle.performClick();
        assertFalse(toggle.isSelected());
        // A new SettingActivity reads the toggle afresh, so an unselected toggle there shows the
        // choice was saved, not just kept in the old view.
        SettingActivity again = s.start(SettingActivity.class, null);
        assertFalse(again.findViewById(R.id.auto_update_emoji_view).isSelected());

        // A file placed inside the HTTP cache directory; clearing the cache must delete it and
        // toast clear_success.
        final File cached = new File(new File(HttpConfig.CACHE_FILE_DIR, HttpConfig.CACHE_FILE_NAME), "entry");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        again.findViewById(R.id.clear_view).performClick();
        AppTestSupport.waitFor("cache cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !cached.exists() && mContext.getString(R.string.clear_success)
                        .equals(ShadowToast.getTextOfLatestToast());
            }
        });

        idle(0);
        again.findViewById(R.id.about_view).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(mContext.getString(R.string.about_msg), shadowOf(about).getMessage().toString());
        // The positive button of the about dialog must open the market details page of this
        // package, read from the next started activity's data.
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Uri.parse("market://details?id=com.ixdetro.emoji"),
                shadowOf(again).getNextStartedActivity().getData());

        again.findViewById(R.id.help_use_download_view).performClick();
        HelpActivity help = s.startNext(again, HelpActivity.class);
        List<String> texts = new ArrayList<>();
        // Every TextView in the help window is collected, since help_msg may sit in any of them.
        for (TextView v : AppTestSupport.findAll(help.getWindow().getDecorView(), TextView.class)) {
            texts.add(v.getText().toString());
        }
        assertTrue(texts.contains(mContext.getString(R.string.help_msg)));
    }

    // On start, on Wi-Fi, a downloaded bag that grew on the server gets just its new emojis.
    @Test
    public void startOnWifiFetchesOnlyTheNewEmojisOfADownloadedBag() throws Exception {
        setWifi(true);
        RequestParams all = new RequestParams();
        all.put("limit", "50");
        // A limit of 50 fetches the bag in one call; the count check below confirms that this one
        // call got every emoji of the bag.
        RootBean root = AppTestSupport.await(EmojiObservable.getBagEmojiDatas("b17", all));
        BagBean bag = new Gson().fromJson(root.getRes().get("bag"), BagBean.class);
        List<EmojiBean> list = new Gson().fromJson(root.getRes().get("data"),
                new TypeToken<ArrayList<EmojiBean>>() {
                }.getType());
        int count = list.size();
        assertEquals(bag.getCount(), count);
        // Downloaded bag folders are named by prefix plus emoji count, so a folder ending in count
        // - 2 stands for a download made when the bag was two emojis smaller.
        String prefix = Const.Dir.EMOJI_DOWNLOAD_ROOT + "蛋蛋表情_" + bag.getName() + "_b17_";
        // It holds every emoji but the first two, each with the content "kept"; with count 10,
        // folder _8 gets emojis 2 to 9.
        File old = new File(prefix + (count - 2));
        old.mkdirs();
        for (EmojiBean e : list.subList(2, count)) {
            Files.write(new File(old, fileName(e)).toPath(), "kept".getBytes());
        }
        // An emoji Fresco already holds is copied from its cache, the other one is fetched.
        byte[] cached = Files.readAllBytes(new File("stubs/server/images/teal_cover.png").toPath());
        // Emoji 0 is seeded in Fresco's cache and emoji 1 is not, so the two new emojis take
        // different paths.
        AppTestSupport.putInFrescoCache(list.get(0).getUrl(), cached);

        startFromLauncher();
        // After the update the bag must sit in a folder named for the new count, with count
        // finished files.
        final File grown = new File(prefix + count);
        final int expected = count;
        AppTestSupport.waitFor("new emojis", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A file still being fetched is NAME.tmp until it is complete.
                String[] names = grown.list();
                int done = 0;
                for (int i = 0; names != null && i < names.length; i++) {
                    // A .tmp name is an unfinished download and is not counted.
                    done += names[i].endsWith(".tmp") ? 0 : 1;
                }
                return done == expected;
            }
        });
        // The old folder must be gone, the kept files untouched rather than fetched again, emoji 0
        // equal to the cached bytes, and emoji 1 fetched: non-empty and not "kept".
        assertFalse(old.exists());
        for (EmojiBean e : list.subList(2, count)) {
            assertArrayEquals("kept".getBytes(), Files.readAllBytes(new File(grown, fileName(e)).toPath()));
        }
        assertArrayEquals(cached, Files.readAllBytes(new File(grown, fileName(list.get(0))).toPath()));
        byte[] fetched = Files.readAllBytes(new File(grown, fileName(list.get(1))).toPath());
        assertTrue(fetched.length > 0 && !Arrays.equals("kept".getBytes(), fetched));
    }

    // An own bag from the user tab opens in OwnBagEmojiActivity; pick phone images (20 at
    // most) and upload 2 into the bag on the server.
    @Test
    public void ownBagPicksTwentyAtMostAndUploadsTwoToTheServer() throws Exception {
        // The phone's camera folder (Robolectric's own storage path has "cache" in it, which the
        // image filter skips).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = mTemp.newFolder("DCIM", "Camera");
        byte[] png = Files.readAllBytes(new File("stubs/server/images/blue_rect.png").toPath());
        // Writes IMG_00.png to IMG_19.png and IMG_20.jpeg, 21 images of both extensions, one more
        // than may be picked.
        for (int i = 0; i < 21; i++) {
            Files.write(new File(pictures, String.format("IMG_%02d.%s", i, i == 20 ? "jpeg" : "png")).toPath(), png);
        }
        // The provider's single row is built from this path, so its folder is the camera folder
        // and its image count is 21.
        FakeMediaProvider.sSample = new File(pictures, "IMG_00.png").getAbsolutePath();
        // Registers the provider under the authority "media", so the app's MediaStore queries
        // reach FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        UserBean me = AppTestSupport.login("seed-openid-1");
        // The server's count of bag b15 before the upload, to check that exactly 2 were added.
        final int before = AppTestSupport.serverBag("b15").getCount();

        MainActivity main = startFromLauncher();
        final UserBaglistFragment bags = page(openUserTab(main), UserBaglistFragment.class);
        AppTestSupport.waitNotEmpty(bags);
        int index = bagIds(bags.getItems()).indexOf("b15");
        GridView bagGrid = (GridView) bags.getView().findViewById(R.id.grid_view);
        // getChildAt counts only visible children, so the adapter index is shifted by the first
        // visible position.
        bagGrid.getChildAt(index - bagGrid.getFirstVisiblePosition()).performClick();
        OwnBagEmojiActivity own = s.startNext(main, OwnBagEmojiActivity.class);
        final OwnBagEmojiFragment ownFragment = AppTestSupport.fragment(own.getSupportFragmentManager(), OwnBagEmojiFragment.class);
        AppTestSupport.waitNotEmpty(ownFragment);
        // The number of emojis shown before the upload; the wait below expects exactly 2 more.
        final int shown = ownFragment.getItems().size();

        own.findViewById(R.id.add_emoji_view).performClick();
        LocalEmojiActivity local = s.startNext(own, LocalEmojiActivity.class);
        final com.ixdetro.emoji.emoji.local.LocalEmojiFragment images =
                AppTestSupport.fragment(local.getSupportFragmentManager(),
                        com.ixdetro.emoji.emoji.local.LocalEmojiFragment.class);
        AppTestSupport.waitFor("21 phone images", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.getItems().size() == 21;
            }
        });
        GridView grid = (GridView) images.getView().findViewById(R.id.grid_view);
        for (int i = 0; i < 21; i++) {
            // Clicks all 21 images; only 20 may be picked, so the 21st click must toast
            // selected_to_max and leave item 20 unselected.
            grid.performItemClick(null, i, i);
            idle(0);
        }
        assertEquals(mContext.getString(R.string.selected_to_max), ShadowToast.getTextOfLatestToast());
        assertFalse(images.getItem(20).isLocalSelected());
        for (int i = 2; i < 20; i++) {
            // Clicking items 2 to 19 again unselects them, leaving only items 0 and 1 picked, so 2
            // images are uploaded.
            grid.performItemClick(null, i, i);
            idle(0);
        }

        // OK uploads the picked images; the bag page must grow by 2, the server's b15 by 2, and
        // the picker must close.
        local.findViewById(R.id.top_ok_view).performClick();
        AppTestSupport.waitFor("2 uploads in the bag", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ownFragment.getItems().size() == shown + 2;
            }
        });
        assertEquals(before + 2, AppTestSupport.serverBag("b15").getCount());
        assertTrue(local.isFinishing());
    }

    // Mend: the settings toggle, not the online bag name, decides whether my emojis auto-update.
    @Test
    public void autoUpdateOfMyEmojisFollowsTheToggleNotTheOnlineBagName() {
        setWifi(true);
        // With the online bag name set to "true", the app's default bag folder would be named with
        // it, as in the path checked below.
        OnlineConfigAgent.getInstance().setConfigParam("default_emojibag_name", "true");
        MainActivity main = startFromLauncher();
        openUserTab(main).getView().findViewById(R.id.top_set_view).performClick();
        SettingActivity settings = s.startNext(main, SettingActivity.class);
        settings.findViewById(R.id.auto_update_emoji_view).performClick();
        // One click turned auto-update off, and the saved flag under auto_update_download, which
        // defaults to true, is now false.
        assertFalse(PrefUtil.getBoolean(mContext, "auto_update_download", true));

        AppTestSupport.login("seed-openid-2");
        final File mine = new File(Const.Dir.EMOJI_DOWNLOAD_ROOT + "蛋蛋表情_true_default");
        // Logging in with the toggle off must not download the user's emojis; the folder is
        // expected still absent after the 3000 ms wait.
        assertFalse(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.exists();
            }
        }, 3000));

        idle(0);
        // Turning the toggle back on and logging in again must now create the folder.
        settings.findViewById(R.id.auto_update_emoji_view).performClick();
        AppTestSupport.login("seed-openid-2");
        AppTestSupport.waitFor("my emojis downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.exists();
            }
        });
    }

    // Mend: my emojis are paged with skip = the running total, so all of 3+ pages arrive.
    @Test
    public void autoUpdateDownloadsAllMyEmojisOverThreePages() {
        setWifi(true);
        MainActivity main = startFromLauncher();
        openUserTab(main);
        UserBean me = AppTestSupport.login("seed-openid-3");
        RequestParams all = DefaultRequestParams.getPageParams();
        // A limit of 100 gets every emoji of the user in one call, to know the true total.
        all.put("limit", "100");
        final int total = AppTestSupport.await(EmojiObservable.getUserEmojis(me.getId(), all)).size();
        // More than two pages means a third page is needed; pages are asked for with skip 0,
        // PAGE_SIZE, then 2 × PAGE_SIZE, each the number received so far.
        assertTrue(total > 2 * DefaultRequestParams.PAGE_SIZE);
        final File mine = new File(Const.Dir.EMOJI_DOWNLOAD_ROOT + "蛋蛋表情_"
                + mContext.getString(R.string.default_emojibag_name) + "_default");
        AppTestSupport.waitFor("all my emojis", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] names = mine.list();
                // The folder must hold exactly total files, one per emoji of the user.
                return names != null && names.length == total;
            }
        });
    }

    // ---- helpers ----

    /** Answers the image query of LocalImageDirObservable with one folder, as MediaStore would. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static and set before setupContentProvider, because query reads it and the test cannot
         * reach the provider instance.
         */
        static String sSample;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are the caller's own projection, so the six values below must match it
            // in count and order; MatrixCursor.addRow throws on a different count.
            MatrixCursor cursor = new MatrixCursor(projection);
            File sample = new File(sSample);
            // Two ids of 1, the folder name, the file name, the full path, and the number of files
            // in the folder, 21 in the upload test.
            cursor.addRow(new Object[]{1, 1, sample.getParentFile().getName(), sample.getName(), sSample,
                    sample.getParentFile().list().length});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity startFromLauncher() {
        // The launcher intent makes the splash start as it would from the home screen; clicking
        // the splash image goes on to MainActivity.
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        SplashActivity splash = s.start(SplashActivity.class, launch);
        splash.findViewById(R.id.splash_img).performClick();
        return s.startNext(splash, MainActivity.class);
    }

    private static NavUserFragment openUserTab(MainActivity main) {
        main.findViewById(R.id.nav_user).performClick();
        // Runs the posted fragment work so the user fragment exists and has a view before it is
        // returned.
        idle(0);
        return NavFragmentManager.getUserFragment();
    }

    private static View cover(NavUserFragment tab) {
        return tab.getView().findViewById(R.id.login_cover_view);
    }

    private static String nickname(NavUserFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.user_nickname_tv)).getText().toString();
    }

    private static <F extends Fragment> F page(NavUserFragment tab, Class<F> cls) {
        // The user tab's pages are children of its own child fragment manager, not the activity's.
        return AppTestSupport.fragment(tab.getChildFragmentManager(), cls);
    }

    private static List<String> emojiIds(List<EmojiBean> list) {
        List<String> ids = new ArrayList<>();
        for (EmojiBean e : list) {
            ids.add(e.getId());
        }
        return ids;
    }

    private static List<String> bagIds(List<BagBean> list) {
        List<String> ids = new ArrayList<>();
        for (BagBean b : list) {
            ids.add(b.getId());
        }
        return ids;
    }

    private static String fileName(EmojiBean e) {
        // The file name the app gives an emoji: its id plus an extension; any format starting with
        // "gif" gives .gif, any other is used as is, so id e39 with format png gives e39.png.
        return e.getId() + (e.getFormat().startsWith("gif") ? ".gif" : "." + e.getFormat());
    }

    private void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected active network of type Wi-Fi or mobile; the tests that rely on
        // background downloads set Wi-Fi first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** What a process end does to the login: the singleton's memory is gone, the file stays. */
    private static void forgetLoginInMemory() throws Exception {
        // Reaches the singleton through its holder's static sInstance field; renaming the holder,
        // sInstance, mUserBean or mSession makes this throw.
        Field holder = Class.forName(UserLoginManager.class.getName() + "$UserLoginManagerHolder")
                .getDeclaredField("sInstance");
        holder.setAccessible(true);
        Object instance = holder.get(null);
        for (String name : new String[]{"mUserBean", "mSession"}) {
            Field f = UserLoginManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(instance, null);
        }
        // Also clears the session kept for HTTP requests, as a new process would have none.
        HttpConfig.resetSession("");
    }

    private static void idle(long millis) {
        // With millis above 0, first waits that much real time; the wait's limit is millis + 1000
        // so that it is not cut short. idle(0) only drains.
        if (millis > 0) {
            final long end = System.currentTimeMillis() + millis;
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return System.currentTimeMillis() >= end;
                }
            }, millis + 1000);
        }
        // Runs every task queued on the main looper, such as clicks' posted work and finished
        // background results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteAll(File file) {
        // listFiles is null for a plain file or a missing path, so a missing root is a no-op.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a directory that is not empty;
                // failures are ignored.
                deleteAll(child);
            }
        }
        file.delete();
    }
}
