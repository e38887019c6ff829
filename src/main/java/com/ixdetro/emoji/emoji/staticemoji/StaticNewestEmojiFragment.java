/*
 * Shows the newest static emojis as one tab page. The nested `Factory` keeps the tab's styling
 * resource ids and creates a new page when asked. `requestData` loads the list with the base
 * class's request params and delivers it on the Android main thread. A success goes to
 * `onRequestSuccess` and an error to `onRequestFailed`.
 */
package com.ixdetro.emoji.emoji.staticemoji;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 最新静态表情列表
 */
public class StaticNewestEmojiFragment extends StaticEmojiFragment {

    public static StaticNewestEmojiFragment newInstance() {
        return new StaticNewestEmojiFragment();
    }


    public static Factory getFactory(int tabNameResId, int tabNameSelectedBgResId, int tabTextColorId, int tabViewBgResId) {
        return new Factory(tabNameResId, tabNameSelectedBgResId, tabTextColorId, tabViewBgResId);
    }

    public static class Factory extends BaseFragment.Factory {
        public Factory(int tabNameResid, int tabNameSelectedBgResId, int tabTextColorId, int tabViewBgResId) {
            super(tabNameResid, tabNameSelectedBgResId, tabTextColorId, tabViewBgResId);
        }

        @Override
        protected BaseFragment createFragment() {
            return newInstance();
        }
    }

    @Override
    protected void requestData() {
        // Results are switched to the main thread so the callbacks below can touch the views
        // directly.
        EmojiObservable.getStaticNewestEmojis(getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {
                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        // The preview is set from the first emoji only if the response is
                        // non-empty and the page has no items yet; an empty response leaves it
                        // alone.
                        if (!emojiBeen.isEmpty() && isEmpty()) {
                            setPreviewItem(emojiBeen.get(0));
                        }
                        onRequestSuccess(emojiBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The inherited error handling runs first, then the page reports the
                        // failure.
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }
}
