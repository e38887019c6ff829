/*
 * Opens the DIY tab of the main shell against the test server and takes one element through its
 * whole life in the editing area. An outline chosen from the grid is placed and selected, dragged,
 * tapped off and on, turned and scaled by its handle, and deleted; then typed text is placed the
 * same way. The shared AppTestSupport starts the activities and is torn down after each test. The
 * local touch and idle helpers feed events and advance the main looper, and each assert reads the
 * layout margins the element writes.
 */
package com.ixdetro.emoji.diy;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.nav.diy.DiyFragment;
import com.ixdetro.emoji.ugc.ControlRectView;
import com.ixdetro.emoji.ugc.asseble.outline.EmojiOutlineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DIY tab of the main shell.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyTabTest {
    private final AppTestSupport s = new AppTestSupport();

    @After
    public void tearDown() {
        // Runs after each test whatever its outcome, so no started activity outlives the test.
        s.destroyAll();
    }

    @Test
    public void chosenOutlineIsPlacedDraggedTurnedScaledSelectedAndDeletedAndTextIsPlaced() {
        AppTestSupport.startServer();
        MainActivity main = s.start(MainActivity.class, null);
        main.findViewById(R.id.nav_diy).performClick();
        idle();

        DiyFragment diy = (DiyFragment) NavFragmentManager.getDiyFragment();
        ViewGroup tabs = (ViewGroup) diy.getView().findViewById(R.id.tab_ll);
        // Tab order is relied on below: index 0 is outline, 1 is face and 2 is text; the text page
        // is later opened by index 2.
        assertEquals(3, tabs.getChildCount());
        assertEquals(main.getString(R.string.diy_outline_text), tabText(tabs.getChildAt(0)));
        assertEquals(main.getString(R.string.diy_face_text), tabText(tabs.getChildAt(1)));
        assertEquals(main.getString(R.string.diy_text_text), tabText(tabs.getChildAt(2)));

        EmojiOutlineFragment outline = AppTestSupport.fragment(diy.getChildFragmentManager(), EmojiOutlineFragment.class);
        AppTestSupport.waitNotEmpty(outline);
        String url = outline.getItem(0).getUrl();
        // The outline images come from the started server, which shows the grid was loaded from
        // it.
        assertTrue(url, url.startsWith(AppTestSupport.serverUrl()));

        // Choosing an outline places it in the editing area and moves on to the face page.
        GridView grid = (GridView) outline.getView().findViewById(R.id.grid_view);
        // The view passed is a fresh one built by the adapter; position 0 picks the first outline.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        ViewGroup editArea = (ViewGroup) main.findViewById(R.id.diy_edit_rl);
        assertEquals(1, editArea.getChildCount());
        ControlRectView element = (ControlRectView) editArea.getChildAt(0);
        assertEquals(View.VISIBLE, element.getVisibility());
        assertTrue(element.isSelected());
        // Pager page 1 is the face page, so choosing an outline moved the pager on from page 0.
        assertEquals(1, ((ViewPager) diy.getView().findViewById(R.id.view_pager)).getCurrentItem());

        View content = element.findViewById(R.id.content_image_iv);
        View handle = element.findViewById(R.id.transform_view);
        View delete = element.findViewById(R.id.delete_view);
        // Margins are read before the drag, so the asserts check the offset rather than absolute
        // positions.
        int left = margins(content).leftMargin;
        int top = margins(content).topMargin;
        int handleLeft = margins(handle).leftMargin;

        // A drag moves the element with its handles.
        touch(content, MotionEvent.ACTION_DOWN, 50, 50);
        touch(content, MotionEvent.ACTION_MOVE, 90, 80);
        touch(content, MotionEvent.ACTION_UP, 90, 80);
        idle();
        // A move of (40, 30) from the down point shifts the content's margins by exactly that, and
        // the handle's margins with them.
        assertEquals(left + 40, margins(content).leftMargin);
        assertEquals(top + 30, margins(content).topMargin);
        assertEquals(handleLeft + 40, margins(handle).leftMargin);
        assertTrue(element.isSelected());

        // A tap toggles the selection.
        touch(content, MotionEvent.ACTION_DOWN, 50, 50);
        touch(content, MotionEvent.ACTION_UP, 50, 50);
        assertFalse(element.isSelected());
        assertEquals(View.GONE, handle.getVisibility());
        touch(content, MotionEvent.ACTION_DOWN, 50, 50);
        touch(content, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(element.isSelected());
        idle();

        // Pulling the handle a quarter turn clockwise, 1.5 times as far from the centre, turns the
        // element by 90 degrees and scales it by 1.5.
        int width = content.getWidth();
        assertTrue(width > 0);
        float cx = content.getLeft() + content.getWidth() / 2f;
        float cy = content.getTop() + content.getHeight() / 2f;
        FrameLayout.LayoutParams handleLp = margins(handle);
        float ax = handleLp.width / 2f;
        float ay = handleLp.height / 2f;
        float dx = handleLp.leftMargin + ax - cx;
        float dy = handleLp.topMargin + ay - cy;
        // As in ControlRectRulesTest, (dx, dy) is the handle centre minus the content centre. The
        // target (cx − 1.5·dy, cy + 1.5·dx) maps it by (dx, dy) → (−dy, dx), which is clockwise on
        // screen with y down, and makes it 1.5 times as long.
        float bx = cx - 1.5f * dy - handleLp.leftMargin;
        float by = cy + 1.5f * dx - handleLp.topMargin;
        touch(handle, MotionEvent.ACTION_DOWN, ax, ay);
        touch(handle, MotionEvent.ACTION_MOVE, bx, by);
        touch(handle, MotionEvent.ACTION_UP, bx, by);
        idle();
        assertEquals(90f, content.getRotation(), 2f);
        // The tolerance is 5% of the old width; for a width of 200 that is 10 px around 300.
        assertEquals(width * 1.5f, margins(content).width, width * 0.05f);

        // Delete removes it.
        delete.performClick();
        idle();
        assertEquals(0, editArea.getChildCount());

        // The text page puts a typed text in as an element too.
        tabs.getChildAt(2).performClick();
        idle();
        ((EditText) diy.getView().findViewById(R.id.diy_text_et)).setText("hello");
        diy.getView().findViewById(R.id.diy_text_ok_view).performClick();
        idle();
        assertEquals(1, editArea.getChildCount());
        assertTrue(editArea.getChildAt(0).isSelected());
    }

    /**
     * A tab is a group whose first child is its label TextView.
     */
    private static String tabText(View tab) {
        return ((TextView) ((ViewGroup) tab).getChildAt(0)).getText().toString();
    }

    /**
     * The element positions its parts with FrameLayout margins, so the margins carry their
     * positions.
     */
    private static FrameLayout.LayoutParams margins(View v) {
        return (FrameLayout.LayoutParams) v.getLayoutParams();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
