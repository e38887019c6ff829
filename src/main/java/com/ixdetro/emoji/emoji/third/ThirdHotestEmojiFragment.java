/*
 * Loads the third-level hot emoji grid. requestData fetches items through EmojiObservable with the
 * inherited request parameters and observes them on the Android main thread. Each batch goes to
 * onRequestSuccess, and the fragment's full item list is then stored in EmojiDataRepertory as hot
 * data. Errors run the base subscriber handling and then onRequestFailed. Factory builds the page
 * for a pager with its tab resources.
 */
package com.ixdetro.emoji.emoji.third;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ThirdHotestEmojiFragment extends ThirdEmojiFragment {
    public ThirdHotestEmojiFragment() {
    }

    public static ThirdHotestEmojiFragment newInstance() {
        return new ThirdHotestEmojiFragment();
    }

    public static Factory getFactory(int tabNameResId, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
        return new Factory(tabNameResId, tabBgResId, tabTextColorResId, tabViewBgResId);
    }

    @Override
    protected void requestData() {
        EmojiObservable.getThirdHotestEmojis(getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {

                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        onRequestSuccess(emojiBeen);
                        // This runs after onRequestSuccess, so the stored list is whatever
                        // getItems returns once this batch is handled. The cast requires getItems
                        // to return an ArrayList.
                        EmojiDataRepertory.setThirdHotData((ArrayList<EmojiBean>) getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the stored hot data as it was.
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }

    public static class Factory extends BaseFragment.Factory {
        public Factory(int tabNameResid, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
            super(tabNameResid, tabBgResId, tabTextColorResId, tabViewBgResId);
        }

        @Override
        protected BaseFragment createFragment() {
            return ThirdHotestEmojiFragment.newInstance();
        }
    }
}
