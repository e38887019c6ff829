/*
 * Drives the transform handle of one ControlRectView in a bare Robolectric activity. The element
 * is sized and given a 200×100 content box, then one drag of the handle is replayed. The test
 * checks the content's rotation, size and margins, and where the handle ends up. The touch helper
 * dispatches synthetic events, and the idle helper advances the main looper between steps.
 */
package com.ixdetro.emoji.diy;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.ugc.ControlRectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The handle's rules in RotateTouchListener: the turn direction (cross-product sign) and
 * scaling down towards the centre.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlRectRulesTest {

    @Test
    public void aCounterClockwiseTurnGivesTheAngleFromTheFullCircleAndPullingInShrinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout area = new RelativeLayout(activity);
        activity.setContentView(area);
        ControlRectView element = ControlRectView.getInstance(activity);
        area.addView(element, new RelativeLayout.LayoutParams(600, 600));
        element.setSize(600, 600);
        element.setBorderSwitch(true);
        // The asserts below take the content centre as (300, 300). After shrinking, 250 + 100/2
        // and 275 + 50/2 both give 300.
        element.setContentSize(200, 100, 200, 250, 0);
        element.setImageUrl("http://127.0.0.1:1/none.png");
        idle();

        View content = element.findViewById(R.id.content_image_iv);
        View handle = element.findViewById(R.id.transform_view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handle.getLayoutParams();
        float cx = content.getLeft() + content.getWidth() / 2f;
        float cy = content.getTop() + content.getHeight() / 2f;
        float ax = lp.width / 2f;
        float ay = lp.height / 2f;
        // (dx, dy) is the offset of the handle's centre from the content's centre, in the
        // element's coordinates.
        float dx = lp.leftMargin + ax - cx;
        float dy = lp.topMargin + ay - cy;
        // A quarter turn the other way, at half the distance.
        float bx = cx + 0.5f * dy - lp.leftMargin;
        float by = cy - 0.5f * dx - lp.topMargin;
        // Touch coordinates are local to the handle, so (ax, ay) is its own centre. (bx, by) is
        // the target (cx + dy/2, cy − dx/2) shifted by the handle's margins. With y pointing down,
        // (dx, dy) → (dy, −dx) is a counter-clockwise quarter turn on screen.
        touch(handle, MotionEvent.ACTION_DOWN, ax, ay);
        touch(handle, MotionEvent.ACTION_MOVE, bx, by);
        touch(handle, MotionEvent.ACTION_UP, bx, by);
        idle();

        // A turn of −90° is reported as 270 within 2°. Halving the distance halves 200×100 to
        // 100×50.
        assertEquals(270f, content.getRotation(), 2f);
        FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) content.getLayoutParams();
        assertEquals(100, contentLp.width, 3);
        assertEquals(50, contentLp.height, 3);
        // The centre stays where it was.
        assertEquals(250, contentLp.leftMargin, 3);
        assertEquals(275, contentLp.topMargin, 3);
        // The handle sits on a corner of the new size: half its diagonal from the centre.
        FrameLayout.LayoutParams moved = (FrameLayout.LayoutParams) handle.getLayoutParams();
        float hx = moved.leftMargin + moved.width / 2f - 300;
        float hy = moved.topMargin + moved.height / 2f - 300;
        // hypot(50, 25) is about 55.9, checked within 3 px of the handle centre's distance from
        // (300, 300).
        assertEquals(Math.hypot(50, 25), Math.hypot(hx, hy), 3);
    }

    /**
     * Down time and event time are both now. The event is recycled after dispatch, so each call
     * builds a fresh one.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Moves the main looper's clock forward 100 ms and runs whatever falls due, so posted work
     * reaches the views before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
