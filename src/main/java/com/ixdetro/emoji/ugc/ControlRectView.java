/*
 * A box holding one image and two handle views, used to place, resize and rotate the image. It
 * starts hidden. Callers size the box with setSize, lay out the image and handles with
 * setContentSize, then show the image with setImageUrl, which rejects any URL before the image has
 * a size. setBorderSwitch(true) turns on editing by attaching RotateTouchListener to the transform
 * handle and DragOnTouchListener to the image; a tap toggles selection, and selection decides
 * whether the handles and the yellow border show.
 */
package com.ixdetro.emoji.ugc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.view.BaseFrameLayout;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class ControlRectView extends BaseFrameLayout {
    @Bind(R.id.delete_view)
    View mDeleteView;
    @Bind(R.id.transform_view)
    View mTransformView;
    @Bind(R.id.content_image_iv)
    SimpleDraweeView mContentIv;
    private OnSingleTapUpListener mSingleTapUpListener;
    private static final double PI = 3.14159265359;

    /**
     * The box size given to setSize. setContentSize clamps the image to it, so setSize must come
     * first.
     */
    private int mThisW;
    private int mThisH;

    private boolean mBorderSwitch;
    private String mImageUrl;
    private RotateTouchListener mRotateTouchListener;
    private DragOnTouchListener mDragTouchListener;

    public static ControlRectView getInstance(LayoutInflater inflater) {
        return (ControlRectView) inflater.inflate(R.layout.control_rect_view, null);
    }

    public static ControlRectView getInstance(Context ctx) {
        return getInstance(LayoutInflater.from(ctx));
    }

    public ControlRectView(Context context) {
        super(context);
    }

    public ControlRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ControlRectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSingleTapUpListener(OnSingleTapUpListener mSingleTapUpListener) {
        this.mSingleTapUpListener = mSingleTapUpListener;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setVisibility(GONE);
        // Both listeners are built here from the bound views. setBorderSwitch attaches them only
        // if initView has already run; before that, the null checks in setControlListener skip
        // them.
        mRotateTouchListener = new RotateTouchListener(mContentIv, mDeleteView);
        mDragTouchListener = new DragOnTouchListener(mTransformView, mDeleteView);
        mDragTouchListener.setTouchListner(new DragOnTouchListener.OnTouchListner() {
            @Override
            public void onSingleTapUp() {
                // A single tap toggles selection, and the listener receives the new state.
                setSelected(!isSelected());
                if (mSingleTapUpListener != null) {
                    mSingleTapUpListener.onSingleTapUp(isSelected());
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateUi();
    }

    public void setImageUrl(String imageUrl) {
        ViewGroup.LayoutParams contentParams = mContentIv.getLayoutParams();
        // Rejects a URL until setContentSize has given the image a non-zero width and height.
        if (contentParams == null || contentParams.height==0||contentParams.width==0){
            throw new RuntimeException("you should setcontetsize() first");
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        mImageUrl = imageUrl;
        // A new image is always selected, so when the border switch is on its handles and
        // highlight appear at once.
        setSelected(true);
        updateUi();
    }

    public void setContentSize(int w, int h, int marginLeft, int marginTop, int rotate) {
        // With the border on, a 10dp inset both limits the image size and shifts the handles.
        // Example: box width 500 px, inset 30 px and requested width 600 give width 470 and left
        // margin 30; a width that already fits keeps its own margin.
        int padding = 0;
        if (mBorderSwitch) {
            padding = DeviceUtil.dip2px(getContext(), 10);
        }
        if (w > mThisW - padding) {
            marginLeft = padding;
            w = mThisW - padding;
        }
        if (h > mThisH - padding) {
            marginTop = padding;
            h = mThisH - padding;
        }
        FrameLayout.LayoutParams contentLayout = (LayoutParams) mContentIv.getLayoutParams();
        contentLayout.height = h;
        contentLayout.width = w;
        contentLayout.setMargins(marginLeft, marginTop, 0, 0);
        mContentIv.setLayoutParams(contentLayout);
        mContentIv.setRotation(rotate);


        // The handles are placed from the image rectangle. The end corner at the given angle
        // places the transform handle, and that point mirrored through the center (2·center −
        // point) places the delete handle. Example: center (100,100) and corner (150,130) put the
        // delete handle at (50,70), each then moved up and left by the inset.
        Point startPoint = new Point(marginLeft, marginTop);
        Point endPoint = new Point(marginLeft + w, marginTop + h);
        Point centerPoint = Point.getCenterPoint(startPoint, endPoint);
        Point endPointRotation = Point.getAnglePoint(centerPoint, endPoint, rotate);
        FrameLayout.LayoutParams transLayout = (FrameLayout.LayoutParams) mTransformView.getLayoutParams();
        transLayout.setMargins((int) (endPointRotation.x - padding), (int) (endPointRotation.y - padding), 0, 0);
        mTransformView.setLayoutParams(transLayout);
        FrameLayout.LayoutParams deleteLayout = (LayoutParams) mDeleteView.getLayoutParams();
        deleteLayout.setMargins((int) (centerPoint.x * 2 - endPointRotation.x - padding), (int) (centerPoint.y * 2 - endPointRotation.y - padding), 0, 0);
        mDeleteView.setLayoutParams(deleteLayout);
    }

    public void setSize(int w, int h) {
        this.mThisW = w;
        this.mThisH = h;
        // The cast needs this view to sit in a RelativeLayout already. getInstance inflates it
        // with no parent, so it must be added to one before setSize is called.
        RelativeLayout.LayoutParams thisLayoutparams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        thisLayoutparams.width = mThisW;
        thisLayoutparams.height = mThisH;
        thisLayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.setLayoutParams(thisLayoutparams);
    }

    private void updateUi() {
        if (mBorderSwitch) {
            if (isSelected()) {
                mTransformView.setVisibility(VISIBLE);
                mDeleteView.setVisibility(VISIBLE);
            } else {
                mTransformView.setVisibility(GONE);
                mDeleteView.setVisibility(GONE);
            }
            // The border is 1.5dp wide: yellow when selected and transparent otherwise. Each call
            // reloads the image through FrescoUtil with this style.
            FrescoUtil.ImageBorder border = new FrescoUtil.ImageBorder(getContext().getResources().getColor(isSelected() ? R.color.c_yellow : R.color.transparent), DeviceUtil.dip2px(getContext(), 1.5f));
            FrescoUtil.loadImageShape(mImageUrl, mContentIv, FrescoUtil.ShapeType.RECTANGLE, 0, border, getContext().getResources().getColor(isSelected() ? R.color.c_yellow : R.color.transparent));
        } else {
            mTransformView.setVisibility(GONE);
            mDeleteView.setVisibility(GONE);
            FrescoUtil.loadImage(mImageUrl, mContentIv);
        }
    }

    public void setBorderSwitch(boolean borderSwitch) {
        this.mBorderSwitch = borderSwitch;
        if (mBorderSwitch) {
            setControlListener();
        }
    }

    private void setControlListener() {
        // The views are made clickable so they keep getting the gesture after ACTION_DOWN;
        // RotateTouchListener returns false and relies on the view's own handling to consume the
        // events.
        mDeleteView.setClickable(true);
        mContentIv.setClickable(true);
        mTransformView.setClickable(true);
        if (mRotateTouchListener != null) {
            mTransformView.setOnTouchListener(mRotateTouchListener);
        }
        if (mDragTouchListener != null) {
            mContentIv.setOnTouchListener(mDragTouchListener);
        }
    }

    public Observable<View> getOnDeleteClick() {
        // Each click on the delete handle emits this ControlRectView, so one subscriber can tell
        // which of several instances was clicked.
        return RxView.clicks(mDeleteView).map(new BaseFun1<Void, View>() {
            @Override
            public View call(Void aVoid) {
                super.call(aVoid);
                return ControlRectView.this;
            }
        });
    }


    /**
     * Receives taps from the drag listener, with the selection state after the toggle.
     */
    public interface OnSingleTapUpListener {
        void onSingleTapUp(boolean isSelected);
    }
}
