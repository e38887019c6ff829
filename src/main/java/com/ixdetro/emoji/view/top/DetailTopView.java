/*
 * Extends the back-and-title bar with collect, share and download buttons from detail_top_view.
 * The collected state lives only in the collect view's selected flag. Clicks are only reported, so
 * a subscriber must call setCollection to change that state.
 */
package com.ixdetro.emoji.view.top;

import android.content.Context;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 表情包详情的顶栏: 返回, 标题, 收藏(选中即已收藏), 分享, 下载.
 */
public class DetailTopView extends BackTopView {

    /**
     * Assigned in initView during the superclass constructor; it has no initializer, so that
     * assignment survives.
     */
    private TextView mCollectionView;

    public static DetailTopView getInstance(Context context) {
        return new DetailTopView(context);
    }

    public DetailTopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_top_view;
    }

    @Override
    protected void initView() {
        super.initView();
        mCollectionView = (TextView) findViewById(R.id.top_collection_view);
        // Every bar starts as not collected.
        setCollection(false);
    }

    public Observable<Void> getOnCollectionClick() {
        return RxView.clicks(mCollectionView);
    }

    public Observable<Void> getOnShareClick() {
        // Looked up on each call, so the layout must contain top_share_view and top_download_view.
        return RxView.clicks(findViewById(R.id.top_share_view));
    }

    public Observable<Void> getOnDownloadClick() {
        return RxView.clicks(findViewById(R.id.top_download_view));
    }

    public boolean isCollection() {
        return mCollectionView.isSelected();
    }

    public void setCollection(boolean isCollection) {
        mCollectionView.setSelected(isCollection);
        // The label follows the flag: top_collected when it is set, top_collect otherwise.
        mCollectionView.setText(isCollection ? R.string.top_collected : R.string.top_collect);
    }
}
