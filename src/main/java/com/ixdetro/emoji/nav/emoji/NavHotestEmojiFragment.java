/*
 * Hottest emoji list page. requestData fetches hottest emojis with the inherited request params
 * and handles the result on the main thread. It hands the result to the grid, then stores the
 * grid's whole item list as EmojiDataRepertory's hot data. onDestroyView empties that shared slot,
 * and Factory lets the pager create the page when it needs it.
 */
package com.ixdetro.emoji.nav.emoji;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class NavHotestEmojiFragment extends NavBaseEmojiFragment {

    public static NavHotestEmojiFragment newInstance() {
        return new NavHotestEmojiFragment();
    }

    public static Factory getFactory(int tabNameResId, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
        return new Factory(tabNameResId, tabBgResId, tabTextColorResId, tabViewBgResId);
    }

    @Override
    protected void requestData() {
        EmojiObservable.getHotestEmojis(getRequestParams()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<EmojiBean>>() {
            @Override
            public void onNext(List<EmojiBean> emojiBeen) {
                onRequestSuccess(emojiBeen);
                // The item list is read after onRequestSuccess, so the repository gets the items
                // as they stand once this response is applied; the cast requires getItems to
                // return an ArrayList.
                EmojiDataRepertory.setHotData((ArrayList<EmojiBean>) getItems());
            }

            @Override
            public void onError(Throwable e) {
                // BaseSubscriber's own error handling runs first, then onRequestFailed reports the
                // failure to the grid.
                super.onError(e);
                onRequestFailed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stored list is emptied and the slot set to null, so later readers of the repository
        // find no hot data.
        if (null != EmojiDataRepertory.getHotData()) {
            EmojiDataRepertory.getHotData().clear();
            EmojiDataRepertory.setHotData(null);
        }
    }

    protected static class Factory extends BaseFragment.Factory {
        public Factory(int tabNameResid, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
            super(tabNameResid, tabBgResId, tabTextColorResId, tabViewBgResId);
        }

        @Override
        protected BaseFragment createFragment() {
            return NavHotestEmojiFragment.newInstance();
        }
    }
}
