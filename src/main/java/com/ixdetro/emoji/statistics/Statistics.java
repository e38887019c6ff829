/*
 * Reports usage in two ways. statisticsEmojiSend tells the app's own server through
 * EmojiObservable that an emoji was sent, and the other methods log named events through
 * MobclickAgent. Each event pairs a string key from UmengAnaKey with the int of the same name from
 * UmengAnaValue, and adds the channel, version name and version code read through CtxUtil. The
 * per-target wrappers all go through clickEvent, while headerGridBug adds to an attribute map the
 * caller has built.
 */
package com.ixdetro.emoji.statistics;

import android.content.Context;

import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.util.CtxUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 描述:主要用于umeng统计
 */
public class Statistics {

    /**
     * Destination values for the type argument of statisticsEmojiSend, which sends it as the
     * "dest" parameter.
     */
    public static final String SEND_TO_QQ = "qq";
    public static final String SEND_TO_WX = "weixin";

    /**
     * 发送表情成功
     */
    public static void statisticsEmojiSend(String id,String type){
        // The destination is the only request parameter; the emoji id goes to statisticsSend
        // separately. subscribe() with no callbacks starts the request and ignores its result.
        RequestParams entity = new RequestParams();
        entity.put("dest",type);
        EmojiObservable.statisticsSend(id, entity).subscribe();
    }

    /**
     * Event ids for MobclickAgent; the shown callers pass each key together with the same-named
     * int from UmengAnaValue.
     */
    public class UmengAnaKey {
        public static final String send_to_qq = "send_to_qq";
        public static final String send_to_wx = "send_to_wx";
        public static final String share_to_qq = "share_to_qq";
        public static final String share_to_wx = "share_to_wx";
        public static final String share_to_qqzone = "share_to_qqzone";
        public static final String share_to_timeline = "share_to_timeline";
        public static final String click_new = "click_new";
        public static final String click_hot = "click_hot";
        public static final String click_chat = "click_chat";
        public static final String click_pk = "click_pk";
        public static final String header_grid_outofbounds = "header_grid_outofbounds";
        public static final String click_nav_bag = "click_nav_bag";
        public static final String click_nav_yy = "click_nav_yy";
        public static final String click_nav_emoji = "click_nav_emoji";
        public static final String click_nav_user = "click_nav_user";
        public static final String click_nav_store = "click_nav_store";
        public static final String click_create_emoji_save = "click_create_emoji_save";
        public static final String click_create_emoji_random = "click_create_emoji_random";
    }

    /**
     * The int sent as the event value with the same-named key; only the matching field name ties a
     * value to its key, so both must be added together.
     */
    public class UmengAnaValue {
        public static final int send_to_qq = 4097;
        public static final int send_to_wx = 4098;
        public static final int share_to_qq = 4099;
        public static final int share_to_wx = 4100;
        public static final int share_to_qqzone = 4101;
        public static final int share_to_timeline = 4102;
        public static final int click_new = 4103;
        public static final int click_hot = 4104;
        public static final int click_chat = 4105;
        public static final int click_pk = 4106;
        public static final int click_nav_bag = 8193;
        public static final int click_nav_yy = 8196;
        public static final int click_nav_emoji = 8197;
        public static final int click_nav_user = 8198;
        public static final int click_nav_store = 8199;
        public static final int click_create_emoji_save = 12290;
        public static final int click_create_emoji_random = 12289;
        public static final int header_grid_outofbounds = 16385;
    }

    //-------------------------统计用于友盟数据统计---------------------------//
    public static void sendToQq(Context ctx) {
        // Each wrapper differs only in the key and value it passes; a new event needs a constant
        // in both nested classes and a wrapper like these.
        clickEvent(ctx, UmengAnaKey.send_to_qq, UmengAnaValue.send_to_qq);
    }

    public static void sendToWx(Context ctx) {
        clickEvent(ctx, UmengAnaKey.send_to_wx, UmengAnaValue.send_to_wx);
    }

    public static void shareToQq(Context ctx) {
        clickEvent(ctx, UmengAnaKey.share_to_qq, UmengAnaValue.share_to_qq);
    }

    public static void shareToWx(Context ctx) {
        clickEvent(ctx, UmengAnaKey.share_to_wx, UmengAnaValue.share_to_wx);
    }

    public static void shareToQqzone(Context ctx) {
        clickEvent(ctx, UmengAnaKey.share_to_qqzone, UmengAnaValue.share_to_qqzone);
    }

    public static void shareToTimeline(Context ctx) {
        clickEvent(ctx, UmengAnaKey.share_to_timeline, UmengAnaValue.share_to_timeline);
    }

    public static void clickNew(Context ctx) {
        clickEvent(ctx, UmengAnaKey.click_new, UmengAnaValue.click_new);
    }

    public static void clickHot(Context ctx) {
        clickEvent(ctx, UmengAnaKey.click_hot, UmengAnaValue.click_hot);
    }

    public static void clickChat(Context ctx) {
        clickEvent(ctx, UmengAnaKey.click_chat, UmengAnaValue.click_chat);
    }

    public static void clickPk(Context ctx) {
        clickEvent(ctx, UmengAnaKey.click_pk, UmengAnaValue.click_pk);
    }


    /**
     * A new map is built per call, so events share no state. version_code is turned into a string
     * by concatenation because the map holds only strings: code 12 becomes "12". The key "channle"
     * is sent exactly as spelled, so reports must look it up under that spelling.
     */
    public static void clickEvent(Context ctx, String key, int value) {
        HashMap<String, String> umengMap = new HashMap<>();
        umengMap.put("channle", CtxUtil.getChannel(ctx));
        umengMap.put("version_name", CtxUtil.getVersionName(ctx));
        umengMap.put("version_code", CtxUtil.getVersionCode(ctx) + "");
        MobclickAgent.onEventValue(ctx, key, umengMap, value);
    }


    /**
     * Unlike clickEvent, this writes the three attributes into the caller's map. The map must
     * therefore be non-null and mutable, and it keeps the entries afterwards; any value the caller
     * had under the same keys is overwritten.
     */
    public static void headerGridBug(Context ctx,HashMap<String, String>umengMap){
        umengMap.put("channle", CtxUtil.getChannel(ctx));
        umengMap.put("version_name", CtxUtil.getVersionName(ctx));
        umengMap.put("version_code", CtxUtil.getVersionCode(ctx) + "");
        MobclickAgent.onEventValue(ctx, UmengAnaKey.header_grid_outofbounds, umengMap, UmengAnaValue.header_grid_outofbounds);
    }
}
