/*
 * Static helpers that share through the Tencent QQ SDK: a local emoji image to QQ, or an emoji bag
 * as a link card to QQ or Qzone. Each entry point gets a Tencent instance and checks its inputs.
 * Any failed check shows share_fail and returns early. It then builds a Bundle of share parameters
 * and passes it to the SDK with a listener that toasts the outcome. Bag shares also record
 * statistics, post a BagUnlockEvent on the RxBus, store the unlock locally and, for a logged-in
 * user, ask the server to unlock the bag. Emoji shares record a send only for server emojis.
 */
package com.ixdetro.emoji.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.event.BagUnlockEvent;
import com.ixdetro.emoji.mannager.BagUnlockManager;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.statistics.Statistics;
import com.ixdetro.emoji.user.login.qq.TencentUtils;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QQShareUtil {

    /**
     * A null file ends with a share_fail toast; otherwise the file's absolute path goes to the
     * String overload, which does all the other checks.
     */
    public static void shareEmoji(Activity activity, File file, EmojiBean emojiBean) {
        if (file == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        shareEmoji(activity, file.getAbsolutePath(), emojiBean);
    }

    /**
     * The Tencent instance is checked before the path. A null or empty path is rejected by
     * TextUtils.isEmpty, and no share or statistic happens in either case.
     */
    public static void shareEmoji(Activity activity, String filePath, EmojiBean emojiBean) {
        Tencent tencent = getTencent(activity);
        if (tencent == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", filePath);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("req_type", 5);
        // The share is handed to the SDK before the statistic is recorded. The listener reports
        // the outcome later, so the send is counted whatever the user does in QQ.
        tencent.shareToQQ(activity, params, getUiListener(activity));

        // Emojis from the server are counted as sends. The phone's own images (ids starting with
        // "file") are shared without a statistics record.
        if (emojiBean != null && !TextUtils.isEmpty(emojiBean.getId()) && !emojiBean.getId()
                .startsWith("file")) {
            Statistics.statisticsEmojiSend(emojiBean.getId(), Statistics.SEND_TO_QQ);
        }

    }

    public static void shareBagQzone(Activity activity, BagBean bagBean) {
        Tencent tencent = getTencent(activity);
        if (tencent == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        if (bagBean == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        // The unlock event, the local unlock record and, for a logged-in user, the server request
        // all fire before the share result is known. A cancelled or failed share still unlocks the
        // bag.
        Statistics.shareToQqzone(activity);
        RxBus.getDefault().post(new BagUnlockEvent(bagBean));

        // The local unlock and the server request need a non-empty id. The event above is posted
        // even when the id is empty.
        if (bagBean != null && !TextUtils.isEmpty(bagBean.getId())) {
            BagUnlockManager.addUnlock(bagBean.getId());
            //请求解锁
            if (UserLoginManager.isLogin() && !TextUtils.isEmpty(bagBean.getId())) {
                RequestParams params = new RequestParams();
                params.put("bag_id", bagBean.getId());
                // onNext is empty and the reply is not used; the request only updates the server.
                BagObservable.unlockBag(params).subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
            }
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The title puts the bag name in quotes and adds a fixed suffix. The target link is the
        // share base address with the bag id appended.
        params.putString("title", "\"" + bagBean.getName() +
                "\"表情包 - 源自蛋蛋表情");
        params.putString("summary", "" + bagBean.getDesc());
        params.putString("targetUrl",
                "https://emoji.share.example/bag/" + bagBean.getId());
        // Qzone takes a list of image URLs. The list stays empty when the bag has no cover, and
        // the share is still sent.
        ArrayList<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(bagBean.getCover())) {
            imgs.add(bagBean.getCover());
        }
        params.putStringArrayList("imageUrl", imgs);
        tencent.shareToQzone(activity, params, getUiListener(activity));
    }

    public static void shareBagQQ(Activity activity, BagBean bagBean) {
        Tencent tencent = getTencent(activity);
        if (tencent == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        if (bagBean == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        // This runs the same statistic, event, local unlock and server unlock sequence as
        // shareBagQzone, also before the share result is known.
        Statistics.shareToQq(activity);

        RxBus.getDefault().post(new BagUnlockEvent(bagBean));
        if (bagBean != null && !TextUtils.isEmpty(bagBean.getId())) {
            BagUnlockManager.addUnlock(bagBean.getId());
            //请求解锁
            if (UserLoginManager.isLogin() && !TextUtils.isEmpty(bagBean.getId())) {
                RequestParams params = new RequestParams();
                params.put("bag_id", bagBean.getId());
                BagObservable.unlockBag(params).subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
            }
        }

        Bundle params = new Bundle();
        params.putString("title", "\"" + bagBean.getName() +
                "\"表情包 - 源自蛋蛋表情");
        params.putString("summary", "" + bagBean.getDesc());
        params.putString("targetUrl","https://emoji.share.example/bag/"+bagBean.getId());
        // The QQ card takes one image URL string. The cover is passed as it is, even when it is
        // empty.
        params.putString("imageUrl", bagBean.getCover());
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("cflag", 0x02);
        params.putInt("req_type", 1);
        tencent.shareToQQ(activity, params, getUiListener(activity));
    }


    /**
     * Reuses the instance kept by TencentUtils, or creates one with the app id constant. Callers
     * still check the result for null.
     */
    private static Tencent getTencent(Activity activity) {
        Tencent tencent = TencentUtils.getInstance().getTencent(activity);
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
        return tencent;
    }

    /**
     * Each call builds a new listener that holds the given activity for its toasts. Completion,
     * error and cancel each show exactly one toast.
     */
    private static IUiListener getUiListener(final Activity activity) {
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showToast(activity, activity.getString(R.string.share_success));
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showToast(activity, activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast(activity, activity.getString(R.string.cancel));
            }
        };
    }
}
