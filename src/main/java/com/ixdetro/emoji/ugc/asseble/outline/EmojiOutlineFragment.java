/*
 * A grid of outline materials. requestData fetches them through getMaterials and hands the list or
 * the failure to the grid on the main thread. A click places the item through addToEditArea and
 * then calls onMaterialPlaced, which here posts a tab change. Subclasses override those two hooks
 * to reuse the rest, and other pages call the static addToEditArea to add any image.
 */
package com.ixdetro.emoji.ugc.asseble.outline;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.event.ChangeTabSelectedEvent;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.ugc.ControlRectView;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.list.GridsFragment;
import com.ixdetro.rxbing.ItemClickInfo;
import com.ixdetro.util.DeviceUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * DIY 轮廓页: 轮廓素材来自服务器. 点一个轮廓, 它作为 ControlRectView 放进 DIY 标签的编辑区,
 * 然后切到表情页.
 */
public class EmojiOutlineFragment extends GridsFragment<EmojiBean> {
    private static final String KEY_COLUMN_NUM = "column_num";

    public static EmojiOutlineFragment newInstance(int columnNum) {
        return withColumnNum(new EmojiOutlineFragment(), columnNum);
    }

    /**
     * Keeps the column count in the fragment arguments, so it survives recreation; the fragment is
     * returned with its own type, so subclasses can use the same helper.
     */
    protected static <T extends EmojiOutlineFragment> T withColumnNum(T fragment, int columnNum) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COLUMN_NUM, columnNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param columnNum 素材网格的列数
     */
    public static Factory getFactory(int tabNameResId, int tabBgResId, int columnNum) {
        return new Factory(tabNameResId, tabBgResId, columnNum);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.ugc_material_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without arguments, the grid keeps its layout's column count.
        if (getArguments() != null) {
            ((GridView) view.findViewById(R.id.grid_view)).setNumColumns(getArguments().getInt(KEY_COLUMN_NUM));
        }
        getOnItemClick().subscribe(new Action1<ItemClickInfo>() {
            @Override
            public void call(ItemClickInfo itemClickInfo) {
                // The click id is used as the item index. A null bean or a missing edit area
                // places nothing and skips onMaterialPlaced.
                EmojiBean bean = getItem((int) itemClickInfo.getId());
                if (bean != null && addToEditArea(getActivity(), bean.getUrl(), bean.getWidth(), bean.getHeight()) != null) {
                    onMaterialPlaced();
                }
            }
        });
    }

    protected Observable<List<EmojiBean>> getMaterials(RequestParams params) {
        return EmojiObservable.getOutlineMaterials(params);
    }

    /**
     * 放好轮廓后去选表情.
     */
    protected void onMaterialPlaced() {
        // The event goes out on the current thread through RxBus, and every subscriber to
        // ChangeTabSelectedEvent receives the index 1.
        RxBus.getDefault().post(new ChangeTabSelectedEvent(1));
    }

    @Override
    protected void requestData() {
        getMaterials(getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {
                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        onRequestSuccess(emojiBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }

    /**
     * 把一个元素放进编辑区 (R.id.diy_edit_rl): 居中, 最大占编辑区的 60%, 选中; 其他元素取消选中.
     * 点它的删除键就从编辑区移除. 没有编辑区时返回 null.
     */
    public static ControlRectView addToEditArea(Activity activity, String url, int width, int height) {
        final RelativeLayout editRl = activity == null ? null : (RelativeLayout) activity.findViewById(R.id.diy_edit_rl);
        if (editRl == null) {
            return null;
        }
        // Before the first layout the edit area reports a size of 0, so the display width and a
        // height of 240dp are used instead.
        int areaW = editRl.getWidth() > 0 ? editRl.getWidth() : DeviceUtil.getDisplayW(activity);
        int areaH = editRl.getHeight() > 0 ? editRl.getHeight() : DeviceUtil.dip2px(activity, 240);
        if (width <= 0 || height <= 0) {
            // A material without a known size is treated as a square whose side is the area's
            // shorter side.
            width = height = Math.min(areaW, areaH);
        }
        // The smaller factor fits both sides within 60% of the area and keeps the aspect ratio,
        // scaling small images up too; e.g. a 200x100 image in a 1000x400 area gives min(3, 2.4) =
        // 2.4, so 480x240.
        float scale = Math.min(areaW * 0.6f / width, areaH * 0.6f / height);
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        for (int i = 0; i < editRl.getChildCount(); i++) {
            editRl.getChildAt(i).setSelected(false);
        }
        ControlRectView rectView = ControlRectView.getInstance(activity);
        // The control view spans the whole area, and its content sits centered inside it; e.g.
        // (1000 - 480) / 2 = 260 on the left.
        editRl.addView(rectView, new RelativeLayout.LayoutParams(areaW, areaH));
        rectView.setSize(areaW, areaH);
        rectView.setBorderSwitch(true);
        rectView.setContentSize(w, h, (areaW - w) / 2, (areaH - h) / 2, 0);
        rectView.setImageUrl(url);
        rectView.getOnDeleteClick().subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                editRl.removeView(view);
            }
        });
        return rectView;
    }

    public static class Factory extends BaseFragment.Factory {
        private int mColumnNum;

        public Factory(int tabNameResId, int tabBgResId, int columnNum) {
            super(tabNameResId, tabBgResId, 0, 0);
            mColumnNum = columnNum;
        }

        @Override
        protected BaseFragment createFragment() {
            return newInstance(mColumnNum);
        }
    }
}
