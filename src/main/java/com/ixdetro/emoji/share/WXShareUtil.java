/*
 * Builds WeChat share requests and sends them through IWXAPI: shareEmoji sends one emoji file to a
 * chat session, and shareBag sends a bag as a webpage link to either a session or the timeline.
 * Both attach a JPEG thumbnail that compressBitmap shrinks to at most 30 KB. Before its request is
 * sent, shareBag posts a BagUnlockEvent, records a share statistic, marks the bag unlocked locally
 * and, when a user is logged in, asks the server to unlock it. Each request gets a transaction id
 * made from a type prefix and the current millisecond time.
 */
package com.ixdetro.emoji.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXShareUtil {
    private static final String tag = "WXShareUtil";
    /**
     * Byte bound for bag thumbnails, 32 × 1024 − 1 = 32767. With the 30 KB target, a non-null
     * compressBitmap result is at most 30720 bytes.
     */
    private static final long THUMB_LIMIT_SIZE = 1024 * 32 - 1;

    public static void shareEmoji(Context context, File emoji, EmojiBean emojiBean) {
        // An empty path ends the share with a failure toast before any request is built.
        if (TextUtils.isEmpty(emoji.getAbsolutePath())) {
            ToastUtil.showToast(context, context.getString(R.string.share_fail));
            return;
        }

        WXEmojiObject emojiObj = new WXEmojiObject();
        emojiObj.emojiPath = emoji.getAbsolutePath();

        WXMediaMessage message = new WXMediaMessage(emojiObj);
        message.title = "Emoji Title";
        message.description = "Emoji Description";
        // The emoji file itself is decoded for the thumbnail, and the launcher icon is used when
        // it cannot be decoded.
        Bitmap thumbBitmap = BitmapFactory.decodeFile(emoji.getAbsolutePath());
        if (thumbBitmap == null) {
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        }
        byte[] thumData = compressBitmap(thumbBitmap, 30.0f);
        // A null thumbnail shows a failure toast but does not return, so the request is still sent
        // without thumbData.
        if (thumData == null) {
            LogUtil.e(tag, "share to wx thumb is null");
            ToastUtil.showToast(context, context.getString(R.string.share_fail));
        } else {
            LogUtil.i(tag, "thumData lenght = " + thumData.length);
            message.thumbData = thumData;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("emoji");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (api == null) {
            LogUtil.e(tag, "share to wx api is null");
            ToastUtil.showToast(context, context.getString(R.string.share_fail));
            return;
        }
        api.sendReq(req);

        // Statistics are recorded only for emojis from the server (not the phone's "file" ids),
        // and only after sendReq has been called.
        if (emojiBean != null && !TextUtils.isEmpty(emojiBean.getId()) && !emojiBean.getId().startsWith("file")) {
            Statistics.statisticsEmojiSend(emojiBean.getId(), Statistics.SEND_TO_WX);
        }
    }

    /**
     * The cover is decoded as the thumbnail, with the launcher icon used when no cover file is
     * given. The link, title and description come from the bean.
     */
    public static void shareBag(Context context, File smallCover, BagBean bagBean, WXShareType shareType) {
        Bitmap thumbBitmap;
        if (smallCover == null) {
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        } else {
            thumbBitmap = BitmapFactory.decodeFile(smallCover.getAbsolutePath());
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "https://bags.example/bag/" + bagBean.getId();

        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = "\"" + bagBean.getName() + "\"表情包 - 源自蛋蛋表情";
        message.description = "" + bagBean.getDesc();
        // A failed decode or compression only logs, and the webpage is still shared without a
        // thumbnail.
        if (thumbBitmap == null) {
            LogUtil.e(tag, "share to wx bitmap is null");
        } else {
            byte[] thumData = compressBitmap(thumbBitmap, 30.0f);
            if (thumData == null) {
                LogUtil.e(tag, "share to wx thumb is null");
            } else if (thumData.length < THUMB_LIMIT_SIZE) {
                LogUtil.i(tag, "thumData lenght = " + thumData.length);
                message.thumbData = thumData;
            }
        }

        //点击解锁
        RxBus.getDefault().post(new BagUnlockEvent(bagBean));

        if (shareType == WXShareType.WXSceneTimeline) {
            Statistics.shareToTimeline(context);
        } else if (shareType == WXShareType.WXSceneSession) {
            Statistics.shareToWx(context);
        }

        // The local unlock is recorded for any non-empty id. The server call happens only when
        // logged in, and its result is not used.
        if (bagBean != null && !TextUtils.isEmpty(bagBean.getId())) {
            BagUnlockManager.addUnlock(bagBean.getId());
            if (UserLoginManager.isLogin()) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("bag_id", bagBean.getId());
                BagObservable.unlockBag(requestParams)
                        .subscribe(new BaseSubscriber<Void>() {
                            @Override
                            public void onNext(Void aVoid) {

                            }
                        });
            }
        }


        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        // Every value other than WXSceneTimeline maps to a chat session.
        req.scene = shareType == WXShareType.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (api == null) {
            LogUtil.e(tag, "share to wx api is null");
            ToastUtil.showToast(context, context.getString(R.string.share_fail));
            return;
        }
        api.sendReq(req);
    }

    /**
     * Public entry for a timeline share, since WXShareType is private to this class.
     */
    public static void shareBagTimeline(Context context, File smallCover, BagBean bagBean) {
        shareBag(context, smallCover, bagBean, WXShareType.WXSceneTimeline);
    }

    public static void shareBagSession(Context context, File smallCover, BagBean bagBean) {
        shareBag(context, smallCover, bagBean, WXShareType.WXSceneSession);
    }

    /**
     * A null type gives just the millisecond digits, and other types are prefixed, as in "webpage"
     * followed by the digits. Two calls with the same type in one millisecond produce equal ids.
     */
    private static String buildTransaction(final String type) {
        //生成唯一请求事件，防冲突
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Quality starts at 100 and drops by 5 while the output exceeds size KB. That allows at most
     * 20 encodes, at qualities 100 down to 5. If quality 5 is still too large, null is returned, as
     * for a null bitmap.
     */
    private static byte[] compressBitmap(Bitmap bitmap, float size) {
        if (bitmap != null) {
            int quality = 100;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            // Dividing by 1024f compares kilobytes. For example, 40000 bytes is about 39.06 KB,
            // which is more than 30, so the image is encoded again at quality 95.
            while (outputStream.toByteArray().length / 1024f > size) {// 循环判断如果压缩后图片是否大于size kb,大于继续压缩
                quality -= 5;// 每次都减少5
                // The stream is cleared before each new encode, so compress writes a fresh image
                // instead of appending to the previous bytes.
                outputStream.reset();
                if (quality <= 0) {
                    return null;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);// 按quality%压缩，把压缩后的数据存放到输出流中
            }
            return outputStream.toByteArray();
        }

        return null;
    }


    /**
     * Chooses the scene that shareBag puts into the request.
     */
    private enum WXShareType {
        WXSceneTimeline,
        WXSceneSession
    }
}
