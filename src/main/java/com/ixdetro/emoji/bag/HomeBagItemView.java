/*
 * Displays one bag as a home-screen tile with a rounded, bordered cover, its name and a lock
 * badge, and opens the matching screen when tapped. initData subscribes to BagUnlockEvent on the
 * RxBus so a bag unlocked elsewhere loses its badge at once, and onDetachedFromWindow ends that
 * subscription. updateUi also clears the lock when BagUnlockManager reports the bag's id as
 * unlocked. onClick first copies the cached cover to a fixed share path, which
 * UnLockDialogActivity then reads when sharing.
 */
package com.ixdetro.emoji.bag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.emoji.bag.own.OwnBagEmojiActivity;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.event.BagUnlockEvent;
import com.ixdetro.emoji.mannager.BagUnlockManager;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeBagItemView extends ItemLinearLayoutView<BagBean> {

    /**
     * Corner radius handed to FrescoUtil.loadImageShape when drawing the rounded cover.
     */
    private static final int IMAGE_RADIUS = 9;

    /**
     * These view fields are package-private so HomeBagItemView$$ViewBinder can assign and clear
     * them directly.
     */
    @Bind(R.id.bag_cover_iv)
    SimpleDraweeView mCoverIv;
    @Bind(R.id.bag_lock_iv)
    SimpleDraweeView mLockIv;
    @Bind(R.id.bag_name_tv)
    TextView mNameTv;

    /**
     * Created in initData and released in onDetachedFromWindow; null until initData has run.
     */
    private Subscription mUnLockSubscription;

    /**
     * The cast requires the root element of home_bag_item_view to be a HomeBagItemView; with a
     * null parent no container's layout params are applied to it.
     */
    public static HomeBagItemView getInstance(LayoutInflater inflater){
        return (HomeBagItemView) inflater.inflate(R.layout.home_bag_item_view, null);
    }

    public static HomeBagItemView getInstance(Context context){
        return getInstance(LayoutInflater.from(context));
    }

    public HomeBagItemView(Context context) {
        super(context);
    }

    public HomeBagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeBagItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initData() {
        super.initData();
        // Events are delivered on the main thread so onNext can change the lock view's visibility
        // directly.
        mUnLockSubscription = RxBus.getDefault()
                .toObserverable(BagUnlockEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BagUnlockEvent>() {
                    @Override
                    public void onNext(BagUnlockEvent bagUnlockEvent) {
                        BagBean bagBean = bagUnlockEvent.getmBagBean();
                        // Bags are matched by id rather than by reference, so an event carrying a
                        // different BagBean instance for the same bag still unlocks this tile;
                        // events with no id, or arriving before an item is bound, are ignored.
                        if (bagBean != null && bagBean.getId() != null
                                && mItem != null
                                && bagBean.getId().equals(mItem.getId())) {
                            // Updating the bound bean too means a later onClick opens the bag
                            // instead of the unlock dialog.
                            mItem.setLocked(false);
                            mLockIv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void updateUi() {
        if (mItem != null) {
            // Fallback size of 300 by 300 for the image request, kept when the cover's layout
            // params have no fixed positive size, for example MATCH_PARENT (-1) or WRAP_CONTENT
            // (-2).
            int w = 300;
            int h = 300;

            // The cast assumes the cover's parent in the layout is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCoverIv.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                w = params.width;
                h = params.height;
            }

            // Border of 1 dp in the c_line colour, drawn around the cover on a white background.
            FrescoUtil.ImageBorder border = new FrescoUtil.ImageBorder(getContext().getResources().getColor(R.color.c_line), DeviceUtil.dip2px(getContext(), 1));
            FrescoUtil.loadImageShape(mItem.getStaticCover(), mCoverIv, FrescoUtil.ShapeType.RECTANGLE, IMAGE_RADIUS, border, getContext().getResources().getColor(R.color.WHITE), w, h);

            mNameTv.setText(mItem.getName());

            // 本机已分享解锁的包 (BagUnlockManager) 不再显示锁
            if (mItem.isLocked() && BagUnlockManager.isUnlock(mItem.getId())) {
                // Clearing the flag on the bean keeps the badge hidden and routes onClick past the
                // unlock dialog.
                mItem.setLocked(false);
            }
            if (mItem != null && mItem.isLocked()) {
                mLockIv.setVisibility(View.VISIBLE);
            } else {
                mLockIv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick
    public void onClick() {
        if (mItem != null) {
            // The cached full cover (getCover, not the static cover shown on the tile) is copied
            // to COVER_SHARE_FILE_PATH before navigating, so the unlock dialog's share actions
            // find an image there.
            File file = FrescoUtil.getCacheFile(mItem.getCover());

            File cover = new File(Const.Dir.COVER_SHARE_FILE_PATH);
            FileUtil.copyFile(file, cover);

            // Locked takes precedence: a locked bag that is also the user's own still opens the
            // unlock dialog.
            if (mItem.isLocked()) {
                UnLockDialogActivity.launch(getContext(), mItem);
            } else if (mItem.isOwn()) {
                OwnBagEmojiActivity.launch(getContext(), mItem);
            } else {
                BagEmojiActivity.launch(getContext(), mItem);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing stops the bus from delivering unlock events to a view that is no longer on
        // screen.
        if (mUnLockSubscription != null && !mUnLockSubscription.isUnsubscribed()) {
            mUnLockSubscription.unsubscribe();
        }
    }
}
