/*
 * Loads the second-level hot emoji list into the inherited list page. requestData asks
 * EmojiObservable for items with the inherited request parameters and moves delivery to the
 * Android main thread. Each batch then goes to onRequestSuccess, and an error goes to
 * onRequestFailed. When a non-empty batch arrives while the list is still empty, its first item
 * becomes the preview item. The nested Factory lets a pager build this page on demand with its tab
 * resources.
 */
package com.ixdetro.emoji.emoji.second;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SecondHotestEmojiFragment extends SecondEmojiFragment {
    public SecondHotestEmojiFragment() {
    }

    public static SecondHotestEmojiFragment newInstance() {
        return new SecondHotestEmojiFragment();
    }

    public static Factory getFactory(int tabNameResId, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
        return new Factory(tabNameResId,tabBgResId,tabTextColorResId,tabViewBgResId);
    }

    @Override
    protected void requestData() {
        EmojiObservable.getSecondHotestEmojis(getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EmojiBean>>(){

                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        // The preview is set only from a batch that has items and only while
                        // isEmpty() reports true, so a later batch leaves the chosen preview
                        // alone.
                        if (!emojiBeen.isEmpty() && isEmpty()) {
                            setPreviewItem(emojiBeen.get(0));
                        }
                        onRequestSuccess(emojiBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base subscriber's error handling first, then tells the list
                        // page the request failed.
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }


    public static class Factory extends BaseFragment.Factory{
        public Factory(int tabNameResid, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
            super(tabNameResid, tabBgResId, tabTextColorResId, tabViewBgResId);
        }

        @Override
        protected BaseFragment createFragment() {
            return SecondHotestEmojiFragment.newInstance();
        }
    }
}
