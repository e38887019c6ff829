/*
 * Touch handler for a corner handle that scales and rotates a content view about its center in one
 * drag. ACTION_DOWN saves the content's size, margins and rotation, the handle's margins and the
 * touch point. Each ACTION_MOVE compares the current touch with that saved state: it resizes the
 * content around a fixed center, rotates it, and moves the handle and a second view to the rotated
 * corner and the opposite corner. An optional OnScaleListener hears each scale and the end of the
 * gesture.
 */
package com.ixdetro.emoji.ugc;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixdetro.util.LogUtil;

public class RotateTouchListener implements View.OnTouchListener {

    private final static String tag = "RotateTouchListener";


    private FrameLayout.LayoutParams pushBtnLP;
    private FrameLayout.LayoutParams contentLP;
    private FrameLayout.LayoutParams leftTopLp;
    /**
     * Saved on ACTION_DOWN; every move works from these, so scale and angle are measured from the
     * start of the gesture, not from the previous move.
     */
    int lastImgWidth;
    int lastImgHeight;
    int lastImgLeft;
    int lastImgTop;
    int lastImgAngle;
    int lastPushBtnLeft;
    int lastPushBtnTop;
    /**
     * The previous move's angle, used only to choose 0 or 180 when acos returns NaN.
     */
    double lastComAngle;
    int pushImgWidth;
    int pushImgHeight;
    Point pushPoint;
    private Point mViewCenter;
    private float mScale = 1.0f;
    private float mRotateDegree;
    private View mContentView;
    private View mLeftTopView;
    private OnScaleListener mScaleListener;


    /**
     * @param mContentView 需要操作的view
     */
    public RotateTouchListener(View mContentView, View leftTopView) {
        this.mContentView = mContentView;
        this.mLeftTopView = leftTopView;
    }

    public void setScaleListener(OnScaleListener mScaleListener) {
        this.mScaleListener = mScaleListener;
    }

    float lastX = -1;
    float lastY = -1;

    @Override
    public boolean onTouch(View pushView, MotionEvent event) {
        LogUtil.i(this.toString(), "onTouch action = " + event.getAction());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_DOWN:
                pushBtnLP = (FrameLayout.LayoutParams) pushView.getLayoutParams();
                contentLP = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
                leftTopLp = (FrameLayout.LayoutParams) mLeftTopView.getLayoutParams();
                pushPoint = getPushPoint(pushBtnLP, event);
                lastImgWidth = contentLP.width;
                lastImgHeight = contentLP.height;
                lastImgLeft = contentLP.leftMargin;
                lastImgTop = contentLP.topMargin;
                lastImgAngle = (int) mContentView.getRotation();
                lastPushBtnLeft = pushBtnLP.leftMargin;
                lastPushBtnTop = pushBtnLP.topMargin;
                pushImgWidth = pushBtnLP.width;
                pushImgHeight = pushBtnLP.height;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The center is read once per gesture from the laid-out bounds, which rotation
                // does not change.
                refreshImageCenter();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Moves under 5 px on both axes since the last handled point are skipped, so small
                // jitter does not redo the layout.
                if (lastX != -1 && Math.abs(rawX - lastX) < 5 && Math.abs(rawY - lastY) < 5) {
                    break;
                }
                lastX = rawX;
                lastY = rawY;

                Point O = mViewCenter;
                Point A = pushPoint;
                Point B = getPushPoint(pushBtnLP, event);
                float dOA = Point.getDistance(O, A);
                float dOB = Point.getDistance(O, B);
                // Example: center (100,100), start (200,100) and current point (250,100) give
                // 150/100 = 1.5. An 80 px wide image becomes 120 px wide and its left margin drops
                // by 20, so the center stays put.
                float scale = dOB / dOA;
                if (mScaleListener != null) {
                    mScaleListener.onScaleChange(scale);
                }
                this.mScale = scale;
                int newImgWidth = (int) (lastImgWidth * scale);
                int newImgHeight = (int) (lastImgHeight * scale);
                contentLP.leftMargin = lastImgLeft - (newImgWidth - lastImgWidth) / 2;
                contentLP.topMargin = lastImgTop - (newImgHeight - lastImgHeight) / 2;
                contentLP.width = newImgWidth;
                contentLP.height = newImgHeight;
                mContentView.setLayoutParams(contentLP);
                // Dot product divided by the product of the lengths is the cosine of the angle
                // between OA and OB; acos gives 0–180 degrees.
                float thisTimeZ = (A.x - O.x) * (B.x - O.x) + (A.y - O.y) * (B.y - O.y);
                float thisTimeM = dOA * dOB;
                double thisTimeComAngle = 180 * Math.acos(thisTimeZ / thisTimeM) / 3.14159265359;
                // Rounding can push the cosine just outside [-1, 1] for nearly parallel vectors,
                // and acos then returns NaN. The angle snaps to 0 or 180, whichever the previous
                // move was closer to.
                if (Double.isNaN(thisTimeComAngle)) {
                    if (lastComAngle < 90 || lastComAngle > 270) {
                        thisTimeComAngle = 0;
                    } else {
                        thisTimeComAngle = 180;
                    }
                } else {
                    // A negative cross product (A−O)×(B−O) means B is counter-clockwise from A on
                    // screen, so the angle becomes 360 minus it; this gives a clockwise 0–360
                    // angle, matching setRotation. Example: O (100,100), A (200,100) and B
                    // (100,200) give 90° with a positive cross product, so 90° clockwise.
                    boolean isMinus = (B.y - O.y) * (A.x - O.x) < (A.y - O.y) * (B.x - O.x);
                    if (isMinus) {
                        thisTimeComAngle = 360 - thisTimeComAngle;
                    }
                }
                lastComAngle = thisTimeComAngle;
                float angle = (float) (lastImgAngle + thisTimeComAngle) % 360;
                mRotateDegree = angle;
                mContentView.setRotation(angle);


                // The corner comes from the new layout params; the view's bounds are those of the
                // last layout pass, before this move's size.
                Point imageRightBottomPoint = new Point(contentLP.leftMargin + contentLP.width, contentLP.topMargin + contentLP.height);
                Point angleRightBottomPoint = Point.getAnglePoint(O, imageRightBottomPoint, angle);
                // Subtracting half the handle size centers the handle on the rotated corner. The
                // other view goes to the corner mirrored through the center, centered the same
                // way.
                pushBtnLP.leftMargin = (int) (angleRightBottomPoint.x - pushImgWidth / 2);
                pushBtnLP.topMargin = (int) (angleRightBottomPoint.y - pushImgHeight / 2);
                pushView.setLayoutParams(pushBtnLP);
                leftTopLp.leftMargin = (int) (mViewCenter.x * 2 - angleRightBottomPoint.x - leftTopLp.width / 2);
                leftTopLp.topMargin = (int) (mViewCenter.y * 2 - angleRightBottomPoint.y - leftTopLp.height / 2);
                mLeftTopView.setLayoutParams(leftTopLp);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScaleListener != null) {
                    mScaleListener.onScaleEnd();
                }
                break;
            default:
                break;
        }

        // Returning false passes the event on to the view's own onTouchEvent; the handle gets the
        // rest of the gesture only if that consumes ACTION_DOWN, as it does for a clickable view.
        return false;
    }

    private void refreshImageCenter() {
        int x = mContentView.getLeft() + mContentView.getWidth() / 2;
        int y = mContentView.getTop() + mContentView.getHeight() / 2;
        mViewCenter = new Point(x, y);
    }

    private Point getPushPoint(FrameLayout.LayoutParams lp, MotionEvent event) {
        // The touch point in parent coordinates is the handle's margins plus the event position
        // inside the handle. Each move updates those margins, so later points are measured from
        // where the handle now is.
        return new Point(lp.leftMargin + (int) event.getX(), lp.topMargin + (int) event.getY());
    }

    public double getRotateDegree() {
        return mRotateDegree;
    }

    public float getScale() {
        return mScale;
    }


    public interface OnScaleListener {
        void onScaleChange(float val);

        void onScaleEnd();
    }
}
