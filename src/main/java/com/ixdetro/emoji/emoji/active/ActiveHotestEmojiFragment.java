/*
 * Hottest tab of the active emoji grid. The tab host builds it through getFactory, whose
 * createFragment calls newInstance. requestData fetches the hottest list with the base request
 * params and handles the result on the main thread: onRequestSuccess hands the page to the grid,
 * then the grid's full item list is stored in EmojiDataRepertory. Clicks are handled by the base
 * class, which opens detail with HOT_TYPE for this subclass.
 */
package com.ixdetro.emoji.emoji.active;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ActiveHotestEmojiFragment extends ActiveEmojiFragment {

    public static ActiveHotestEmojiFragment newInstance() {
        return new ActiveHotestEmojiFragment();
    }

    /**
     * Holds the tab's name, background, text colour and view background resource ids for the base
     * factory.
     */
    public static Factory getFactory(int tabNameResId, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
        return new ActiveHotestEmojiFragment.Factory(tabNameResId, tabBgResId, tabTextColorResId, tabViewBgResId);
    }

    @Override
    protected void requestData() {
        EmojiObservable.getActiveHotestEmojis(getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {
                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        onRequestSuccess(emojiBeen);
                        // Runs after onRequestSuccess so the stored list is the grid's items once
                        // this page has been applied.
                        EmojiDataRepertory.setThirdHotData((ArrayList<EmojiBean>) getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base subscriber error handling runs first, then the grid is told the
                        // request failed.
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }

    public static class Factory extends BaseFragment.Factory {

        public Factory(int tabNameResid, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
            super(tabNameResid, tabBgResId, tabTextColorResId, tabViewBgResId);
        }

        /**
         * Each call yields a fresh fragment through newInstance.
         */
        @Override
        protected BaseFragment createFragment() {
            return newInstance();
        }

    }
}
