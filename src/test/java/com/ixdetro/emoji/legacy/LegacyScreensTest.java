/*
 * Starts the screens in the home, emoji, bag and user packages directly, each with the extras it
 * reads. Each test waits for the screen's first load and compares what it shows with the same
 * request made through the observables. The AppTestSupport instance s starts and tracks the
 * activities. tearDown destroys them and logs out, so no screen or session leaks into the next
 * test. The private helpers find the screen's fragment in fragment_container, wait until a grid
 * has items, compare ids in order, and read the next started intent after running the main looper.
 */
package com.ixdetro.emoji.legacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.category.CategoryBagListActivity;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.emoji.CollectionEmojiAcitivity;
import com.ixdetro.emoji.emoji.EmojiDetailActivity;
import com.ixdetro.emoji.emoji.hotest.HotestEmojiActivity;
import com.ixdetro.emoji.emoji.newest.NewestEmojiActivity;
import com.ixdetro.emoji.home.CategoryBagItemView;
import com.ixdetro.emoji.home.HomeListHeaderView;
import com.ixdetro.emoji.home.MainActivity;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.observable.CategoryBagObservable;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.user.own.OwnActivity;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.list.GridsFragment;
import com.ixdetro.emoji.view.list.ListsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens from other versions, each started directly with the extras its launch
 * method puts, show the stand-in server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    private final AppTestSupport s = new AppTestSupport();

    @After
    public void tearDown() {
        s.destroyAll();
        // Logging out after every test matters because one test logs in and the login state is
        // read through static calls.
        AppTestSupport.logout();
    }

    @Test
    public void olderHomeShowsCategoriesAndBannersAndOpensItsListScreens() {
        AppTestSupport.startServer();
        MainActivity home = s.start(MainActivity.class, null);
        // Its own layout: the current shell's nav bar is not part of it.
        assertNull(home.findViewById(R.id.nav_bar_view));
        // The home's content fragment is a list, so its items can be compared with the server's
        // categories.
        final ListsFragment<?> list = (ListsFragment<?>) content(home);
        AppTestSupport.waitFor("categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.isEmpty();
            }
        });
        // The same page parameters the screen uses, so both sides ask for the same page.
        List<CategoryBagBean> server = AppTestSupport.await(CategoryBagObservable.getCategoryBags(DefaultRequestParams.getPageParams()));
        // Categories with no bags are not listed; if the server returns 5 categories and one has
        // an empty bag list, the screen holds 4.
        int withBags = 0;
        for (CategoryBagBean c : server) {
            withBags += c.getBag().isEmpty() ? 0 : 1;
        }
        assertEquals(withBags, list.getItems().size());
        CategoryBagBean first = (CategoryBagBean) list.getItems().get(0);
        assertFalse(first.getBag().isEmpty());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.banner_gl)).getChildCount());
        // Banners set again replace the ones shown.
        HomeListHeaderView header = AppTestSupport.findFirst(list.getView(), HomeListHeaderView.class);
        // Setting the same three banners again must leave 3 children, not 6.
        header.setItems(header.getItems());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.banner_gl)).getChildCount());

        // A row on screen: a click posts ButterKnife's re-enable to the clicked view, which only
        // runs for a view attached to the window.
        CategoryBagItemView row = AppTestSupport.findAll(list.getView(), CategoryBagItemView.class).get(0);
        assertEquals(first.getName(), ((TextView) row.findViewById(R.id.category_name_tv)).getText().toString());
        // A row shows at most four bags: a category with 6 shows 4, and one with 2 shows 2.
        assertEquals(Math.min(4, first.getBag().size()),
                ((ViewGroup) row.findViewById(R.id.category_bag_ll)).getChildCount());

        home.findViewById(R.id.new_view).performClick();
        // next runs the looper first, so the start the click posted is recorded before it is read.
        assertEquals(NewestEmojiActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.hot_view).performClick();
        assertEquals(HotestEmojiActivity.class.getName(), next(home).getComponent().getClassName());
        row.findViewById(R.id.category_more_view).performClick();
        Intent more = next(home);
        assertEquals(CategoryBagListActivity.class.getName(), more.getComponent().getClassName());
        // The category travels as a Serializable extra under item_key, so the id is compared after
        // the round trip.
        assertEquals(first.getId(), ((CategoryBagBean) more.getSerializableExtra("item_key")).getId());
    }

    @Test
    public void hottestNewestAndCategoryListsShowTheServersItems() {
        AppTestSupport.startServer();
        // The grids may have loaded past the first page, so assertSameIds checks only the server's
        // first page as a prefix.
        assertSameIds(AppTestSupport.await(EmojiObservable.getHotestEmojis(DefaultRequestParams.getPageParams())),
                loadedGrid(s.start(HotestEmojiActivity.class, null)));
        assertSameIds(AppTestSupport.await(EmojiObservable.getNewestEmojis(DefaultRequestParams.getPageParams())),
                loadedGrid(s.start(NewestEmojiActivity.class, null)));

        // Built by hand because the category screen reads only what item_key carries; its title
        // comes from the name.
        CategoryBagBean category = new CategoryBagBean();
        category.setId("chat");
        category.setName("聊天");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryBagListActivity.class);
        intent.putExtra("item_key", category);
        CategoryBagListActivity bags = s.start(CategoryBagListActivity.class, intent);
        assertEquals("聊天", ((TextView) bags.findViewById(R.id.top_title_tv)).getText().toString());
        List<BagBean> server = AppTestSupport.await(BagObservable.getCategoryBagLists("chat", DefaultRequestParams.getPageParams()));
        List<?> shown = loadedGrid(bags);
        // Unlike the emoji grids, the bag list must hold exactly the server's first page.
        assertEquals(server.size(), shown.size());
        assertEquals(server.get(0).getId(), ((BagBean) shown.get(0)).getId());
    }

    @Test
    public void olderDetailPagerShowsTheEmojiItWasGiven() {
        AppTestSupport.startServer();
        RequestParams params = DefaultRequestParams.getPageParams();
        // A limit of 100 fetches everything at once, and all is that full count.
        params.put("limit", "100");
        final int all = AppTestSupport.await(EmojiObservable.getActiveNewestEmojis(params)).size();
        // Shown with one short of all: index 2 is the page that fetches the rest.
        params.put("limit", "" + (all - 1));
        ArrayList<EmojiBean> emojis = new ArrayList<>(AppTestSupport.await(EmojiObservable.getActiveNewestEmojis(params)));
        // Pins the data: with all minus one equal to 7, the server holds 8 active newest emojis.
        assertEquals(7, emojis.size());
        // The intent carries only the type and index, so the emoji list is placed in
        // EmojiDataRepertory before the activity starts.
        EmojiDataRepertory.setThirdNewData(emojis);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiDetailActivity.class);
        intent.putExtra("item_type", EmojiDetailActivity.NEW_TYPE);
        intent.putExtra("item_index", 1);
        EmojiDetailActivity detail = s.start(EmojiDetailActivity.class, intent);

        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem serves as a lookup of page 1, which the pager already holds as the
        // current page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(emojis.get(1).getDesc(),
                ((TextView) page.getView().findViewById(R.id.emoji_desc_tv)).getText().toString());

        // Landing on the fetch page, away and back before the fetch returns, adds the rest once.
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        AppTestSupport.waitFor("next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() > 7;
            }
        });
        // A condition that never holds keeps the looper running for 500, so a late duplicate fetch
        // would land before the count is checked; the count must then be 8, not 9 or more.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 500);
        assertEquals(all, pager.getAdapter().getCount());
    }

    @Test
    public void ownScreenAndCollectScreenShowTheLoggedInUsersData() {
        UserBean user = AppTestSupport.login("seed-openid-2");
        OwnActivity own = s.start(OwnActivity.class, null);
        // The login cover turns invisible only when a user is logged in, before the nickname is
        // compared.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.login_cover_view).getVisibility());
        assertEquals(user.getNickname(), ((TextView) own.findViewById(R.id.user_nickname_tv)).getText().toString());
        assertEquals(3, ((ViewGroup) own.findViewById(R.id.tab_ll)).getChildCount());

        EmojiBean emoji = new EmojiBean();
        emoji.setId("e1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionEmojiAcitivity.class);
        intent.putExtra("item_key", emoji);
        CollectionEmojiAcitivity collect = s.start(CollectionEmojiAcitivity.class, intent);
        final ListView bags = (ListView) collect.findViewById(R.id.list_view);
        // Asked with the same emoji id the intent carries, so both lists mark the same emoji.
        final List<OwnBagBean> mine = AppTestSupport.await(EmojiObservable.getOwnBags("e1"));
        assertFalse(mine.isEmpty());
        AppTestSupport.waitFor("my bags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes footer views, so they are subtracted first; for
                // example, 3 bags plus one footer gives 4, and 4 minus 1 equals 3.
                return bags.getAdapter().getCount() - bags.getFooterViewsCount() == mine.size();
            }
        });
        assertEquals(mine.get(0).getName(), ((OwnBagBean) bags.getAdapter().getItem(0)).getName());
    }

    private static Fragment content(Activity activity) {
        // Cast to FragmentActivity to reach the support fragment manager that holds the screen's
        // content.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static List<?> loadedGrid(Activity activity) {
        GridsFragment<?> grid = (GridsFragment<?>) content(activity);
        AppTestSupport.waitNotEmpty(grid);
        return grid.getItems();
    }

    /** The first page shown is the server's first page (the grid may have loaded more). */
    private static void assertSameIds(List<EmojiBean> expected, List<?> shown) {
        assertFalse(expected.isEmpty());
        assertTrue(shown.size() >= expected.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getId(), ((EmojiBean) shown.get(i)).getId());
        }
    }

    private static Intent next(Activity activity) {
        // Idling first runs any posted start; getNextStartedActivity consumes the intent, so the
        // next call returns the one after it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
