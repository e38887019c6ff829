/*
 * Drags three views together. On down it records the raw pointer position and the FrameLayout
 * margins of the touched view and of both handles. On each move it sets every margin to its
 * recorded value plus the pointer's offset from the down point. A tap is reported on up only if no
 * move passed the slop, and all three views must carry FrameLayout.LayoutParams for the casts.
 */
package com.ixdetro.emoji.ugc;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Set on the content image. A drag moves the content together with the transform and delete
 * handles; a touch that does not move past the touch slop is a single tap.
 */
public class DragOnTouchListener implements View.OnTouchListener {
    private View mTransformView;
    private View mDeleteView;
    private OnTouchListner mTouchListner;

    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private int mContentLeft;
    private int mContentTop;
    private int mTransformLeft;
    private int mTransformTop;
    private int mDeleteLeft;
    private int mDeleteTop;

    public DragOnTouchListener(View transformView, View deleteView) {
        this.mTransformView = transformView;
        this.mDeleteView = deleteView;
    }

    public void setTouchListner(OnTouchListner touchListner) {
        this.mTouchListner = touchListner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the touched view itself moves, so
                // view-local coordinates would shift under the finger.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mMoved = false;
                FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) v.getLayoutParams();
                FrameLayout.LayoutParams transLp = (FrameLayout.LayoutParams) mTransformView.getLayoutParams();
                FrameLayout.LayoutParams deleteLp = (FrameLayout.LayoutParams) mDeleteView.getLayoutParams();
                mContentLeft = contentLp.leftMargin;
                mContentTop = contentLp.topMargin;
                mTransformLeft = transLp.leftMargin;
                mTransformTop = transLp.topMargin;
                mDeleteLeft = deleteLp.leftMargin;
                mDeleteTop = deleteLp.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point, not the last move, so each move sets
                // absolute margins; e.g. down at x 100, now at 130, start margin 40 gives a margin
                // of 70, whatever moves came between.
                int dx = (int) (event.getRawX() - mDownX);
                int dy = (int) (event.getRawY() - mDownY);
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Once the slop is passed, mMoved stays true until the next down, so later small
                // offsets, even back to zero, still move the views.
                if (!mMoved && Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                    break;
                }
                mMoved = true;
                moveTo(v, mContentLeft + dx, mContentTop + dy);
                moveTo(mTransformView, mTransformLeft + dx, mTransformTop + dy);
                moveTo(mDeleteView, mDeleteLeft + dx, mDeleteTop + dy);
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mTouchListner != null) {
                    mTouchListner.onSingleTapUp();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, down included; otherwise the later move and up events would not
        // arrive.
        return true;
    }

    private void moveTo(View view, int left, int top) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        view.setLayoutParams(lp);
    }

    public interface OnTouchListner {
        void onSingleTapUp();
    }
}
