/*
 * Gives the emoji tests shared steps that drive the real screens by taps and then read back what
 * they show. A test calls startEmojiTab first, then page or openNewestDetail to reach the detail
 * pager. pageAt, currentPage, emojiOf and comments read from that pager's pages.
 * openCollectDialog, createBag and tick act in the collect dialog, and serverOwnBags gives the
 * server's side for comparison. Every action ends with idle or a waitFor condition, so the work it
 * posts has run before the next step reads views.
 */
package com.ixdetro.emoji.emoji;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.create.CreateBagAvtivity;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.view.staus.LoadingStatusView;
import com.ixdetro.emoji.emoji.detail.EmojiDetailActivity;
import com.ixdetro.emoji.emoji.detail.EmojiDetailFragment;
import com.ixdetro.emoji.emoji.detail.EmojiDetailHeaderView;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.nav.emoji.NavBaseEmojiFragment;
import com.ixdetro.emoji.nav.emoji.NavNewestEmojiFragment;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the emoji tests: the emoji tab of the main shell, the detail pager and its pages.
 */
class EmojiTestSupport extends AppTestSupport {

    /** The main shell switched to the emoji tab; returns the shell. */
    MainActivity startEmojiTab() {
        // Ordered before start so that the shell's first requests find the server already running.
        startServer();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.nav_emoji).performClick();
        // Runs the tab switch the click posted, so the emoji tab fragment is attached before page
        // looks at its children.
        idle();
        return main;
    }

    /** The emoji tab's page of the given type, once its first page has arrived. */
    static <F extends NavBaseEmojiFragment> F page(final Class<F> type) {
        // The emoji tab is the fragment NavFragmentManager hands out, and the pages are its child
        // fragments.
        final Fragment tab = NavFragmentManager.getEmojiFragment();
        // A one-element array because the anonymous Callable can only capture effectively final
        // locals; the array carries the match back out.
        final Object[] found = new Object[1];
        waitFor(type.getSimpleName() + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    // A page counts only once it holds items, so callers can tap or read its grid
                    // children right away.
                    if (type.isInstance(f) && !((NavBaseEmojiFragment) f).isEmpty()) {
                        found[0] = f;
                        return true;
                    }
                }
                return false;
            }
        });
        return type.cast(found[0]);
    }

    /** Opens the detail from the newest grid at position (a tap as the user does). */
    EmojiDetailActivity openNewestDetail(MainActivity main, int position) {
        NavNewestEmojiFragment newest = page(NavNewestEmojiFragment.class);
        GridView grid = (GridView) newest.getView().findViewById(R.id.grid_view);
        // getChildAt indexes on-screen children, so the view passed matches position only while
        // the grid shows item 0 first and position is among the visible rows.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
        // The tap only records an intent on the shell; startNext turns it into the running detail
        // activity.
        return startNext(main, EmojiDetailActivity.class);
    }

    static ViewPager pager(EmojiDetailActivity detail) {
        return (ViewPager) detail.findViewById(R.id.view_pager);
    }

    /** The page at position (current or next to it). */
    static EmojiDetailFragment pageAt(EmojiDetailActivity detail, int position) {
        ViewPager pager = pager(detail);
        // Used as a lookup: for a position the pager already keeps, the adapter hands back that
        // page with its view in place rather than a fresh one.
        return (EmojiDetailFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    static EmojiDetailFragment currentPage(EmojiDetailActivity detail) {
        return pageAt(detail, pager(detail).getCurrentItem());
    }

    static EmojiBean emojiOf(EmojiDetailFragment page) {
        // The emoji is read from the header view the page bound, so it is what the page actually
        // shows.
        return findFirst(page.getView(), EmojiDetailHeaderView.class).getmItem();
    }

    /** The comments the page lists, in order. */
    static List<CommentBean> comments(EmojiDetailFragment page) {
        ListView list = (ListView) page.getView().findViewById(R.id.comment_list_view);
        // The list carries header views, so its adapter wraps the comment adapter; counting the
        // wrapped one leaves headers and footers out.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<CommentBean> out = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            out.add((CommentBean) adapter.getWrappedAdapter().getItem(i));
        }
        return out;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the page's collect button and opens the dialog it asks for, with my bags listed. */
    ActivityController<CollectionEmojiDialogAcitivity> openCollectDialog(EmojiDetailActivity detail) {
        click(currentPage(detail).getView(), R.id.collection_view);
        // The controller is built from the intent the page just asked for, so the dialog receives
        // the extras the page put in it.
        ActivityController<CollectionEmojiDialogAcitivity> dialog = controller(CollectionEmojiDialogAcitivity.class,
                shadowOf(detail).getNextStartedActivity());
        final ListView list = (ListView) dialog.get().findViewById(R.id.list_view);
        waitFor("my bags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LoadingStatusView status = findFirst(list, LoadingStatusView.class);
                // Any status other than LOADING ends the wait, including empty or failed, so
                // callers still check the listed bags themselves.
                return status.getStatus() != LoadingStatusView.LoadingStatus.LOADING;
            }
        });
        return dialog;
    }

    /** Creates a bag from the dialog's create button; the dialog is back in front afterwards. */
    void createBag(final ActivityController<CollectionEmojiDialogAcitivity> dialog, String name) {
        final ListView list = (ListView) dialog.get().findViewById(R.id.list_view);
        // Counted before the click so the later wait can expect exactly one more, for example 2
        // bags before and 3 after.
        final int before = bagCount(list);
        click(dialog.get().getWindow().getDecorView(), R.id.create_emoji_bag_view);
        // Paused while the create screen is in front and resumed at 145 once it finishes, as when
        // the user returns to the dialog.
        dialog.pause();
        final CreateBagAvtivity create = startNext(dialog.get(), CreateBagAvtivity.class);
        ((EditText) create.findViewById(R.id.bag_name_et)).setText(name);
        click(create.getWindow().getDecorView(), R.id.ok_view);
        waitFor("bag created", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The create screen finishing after OK is taken as the bag having been saved.
                return create.isFinishing();
            }
        });
        dialog.resume();
        waitFor("new bag listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bagCount(list) == before + 1;
            }
        });
    }

    static int bagCount(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps my bag at position in the dialog's list; returns whether it is ticked now. */
    static boolean tick(CollectionEmojiDialogAcitivity dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.list_view);
        // The click is handled by position alone, so no row view is needed.
        list.performItemClick(null, position, position);
        idle();
        // Measured and laid out by hand so the rows exist as children after the tick;
        // getChildAt(position) then matches only while row 0 is shown first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((CheckBox) list.getChildAt(position).findViewById(R.id.bag_check_view)).isChecked();
    }

    /** My bags as the server has them, with whether the emoji is in each. */
    static List<OwnBagBean> serverOwnBags(String emojiId) {
        return await(EmojiObservable.getOwnBags(emojiId));
    }
}
