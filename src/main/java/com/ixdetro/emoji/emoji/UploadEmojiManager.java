/*
 * Uploads locally picked images into one bag. uploadEmoji checks the bag and the list, then copies
 * the list. It chains one EmojiObservable.uploadEmoji call per item with concatMap, so each file
 * waits for the previous upload to complete. Results come back on the main thread. Each added
 * emoji is broadcast on RxBus, and completion or failure is reported by toast. getLocalFile turns
 * each item's url into a File.
 */
package com.ixdetro.emoji.emoji;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.event.UploadEmojiSuccessEvent;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 上传表情: sends picked local images (file:// urls) to a bag on the server, one after another.
 */
public class UploadEmojiManager {

    /**
     * Each emoji the server adds is posted as UploadEmojiSuccessEvent; with finish set, an activity
     * context is closed once all are sent.
     */
    public static void uploadEmoji(final Context context, final BagBean bag, List<EmojiBean> emojis, final boolean finish) {
        // A bag without an id has nothing to upload into, so the call stops with the failure toast
        // before any request is made.
        if (bag == null || TextUtils.isEmpty(bag.getId())) {
            ToastUtil.showToast(context, R.string.upload_fail);
            return;
        }
        if (emojis == null || emojis.isEmpty()) {
            ToastUtil.showToast(context, R.string.upload_no_selected);
            return;
        }
        // Shown before the first request; the success or failure toast follows later.
        ToastUtil.showToast(context, R.string.upload_ing);
        // A copy, so later picks on the screen do not change what is being sent.
        List<EmojiBean> picked = new ArrayList<>(emojis);
        // concatMap subscribes to the next upload only after the current one completes, so uploads
        // go out in the picked order. The first error stops the rest of the batch and leads to
        // onError.
        Observable.from(picked)
                .concatMap(new Func1<EmojiBean, Observable<EmojiBean>>() {
                    @Override
                    public Observable<EmojiBean> call(EmojiBean emojiBean) {
                        return EmojiObservable.uploadEmoji(bag.getId(), getLocalFile(emojiBean));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmojiBean>() {
                    @Override
                    public void onNext(EmojiBean emojiBean) {
                        // Posted for each emoji as it arrives, so OwnBagEmojiFragment can append
                        // it to its list before the whole batch is done.
                        RxBus.getDefault().post(new UploadEmojiSuccessEvent(bag.getId(), emojiBean));
                    }

                    @Override
                    public void onCompleted() {
                        ToastUtil.showToast(context, R.string.upload_success);
                        // finish is honored only for an Activity context; with any other context
                        // nothing is closed.
                        if (finish && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Emojis uploaded before the error were already posted as events in
                        // onNext; this toast only reports the failure.
                        ToastUtil.showToast(context, R.string.upload_fail);
                    }
                });
    }

    private static File getLocalFile(EmojiBean emojiBean) {
        String url = emojiBean.getUrl();
        if (url != null && url.startsWith("file://")) {
            url = url.substring("file://".length());
        }
        return new File(url);
    }
}
