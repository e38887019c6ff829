/*
 * Refreshes downloaded emoji bags in the background, and both update entry points do nothing off
 * Wi-Fi. When the auto_update_download preference is on, one path pages through a user's emojis
 * until an empty page arrives, then downloads them all as the bag with id default. The other scans
 * the download root for bag folders, reads each bag id and emoji count from the folder name, asks
 * the server for the current count, and downloads the gap when the server has more. The static
 * shouldShowToast flag limits the start toast to one per run.
 */
package com.ixdetro.emoji.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.LocalBagInfoBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.emoji.DownloadEmojiManager;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.NetUtil;
import com.ixdetro.util.PrefUtil;
import com.ixdetro.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateLocalEmojiBag {

    private static final String tag = "UpdateLocalEmojiBag";

    /**
     * Set to true by both update entry points on Wi-Fi and cleared by the first
     * getShouldDownloadEmojiBeans call that passes its guards, so several stale bags in one run
     * still produce a single toast.
     */
    private static boolean shouldShowToast = false;

    /**
     * Off Wi-Fi it returns before touching the toast flag. The default bag is refreshed only when
     * a login uid exists, while the folder scan runs regardless; both only start asynchronous
     * work, so this returns at once.
     */
    public static void updateLocalEmojiBag(final Context context) {
        if (!NetUtil.isWifiConnected(context)) {
            return;
        } else {
            shouldShowToast = true;
        }

        if (!TextUtils.isEmpty(UserLoginManager.getLoginUid())) {
            getDefaultEmojisInfo(context, UserLoginManager.getLoginUid());
        }
        getLocalBagInfo(context);
    }

    /**
     * Same Wi-Fi gate and toast flag as updateLocalEmojiBag, but it refreshes only the default
     * bag, with the uid from the caller; an empty uid does nothing.
     */
    public static void updateDefaultEmojiBag(final Context context, String uid) {
        if (!NetUtil.isWifiConnected(context)) {
            return;
        } else {
            shouldShowToast = true;
        }

        if (!TextUtils.isEmpty(uid)) {
            getDefaultEmojisInfo(context, uid);
        }
    }

    /**
     * Auto-update is the settings toggle, the preference "auto_update_download"; off when unset.
     */
    private static void getDefaultEmojisInfo(final Context context, final String uid) {
        boolean isAutoUpdate = PrefUtil.getBoolean(context, "auto_update_download", false);
        if (isAutoUpdate) {
            // A one-item Observable emitting null serves only to run getDefaultEmojisOnlineInfo on
            // the io scheduler instead of the caller's thread.
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            getDefaultEmojisOnlineInfo(context, uid);
                        }
                    });
        }

    }


    /**
     * The paging params and accumulator are created once; requestUserEmojis reuses both on every
     * page, so together they hold the progress of the whole walk.
     */
    private static void getDefaultEmojisOnlineInfo(final Context context, String uid) {
        LogUtil.i(tag, "[getDefaultEmojisOnlineInfo] uid = " + uid);
        if (!TextUtils.isEmpty(uid)) {
            final RequestParams requestParams = DefaultRequestParams.getPageParams();
            final List<EmojiBean> allEmojiBeans = new ArrayList<>();
            requestUserEmojis(context, uid, requestParams, allEmojiBeans);
        }
    }

    /**
     * Recursive paging: each non-empty page is appended, skip is set to the running total and the
     * next page is requested from inside onNext. If pages return 20, 20 and 5 emojis, skip becomes
     * 20, 40 and 45, and the fourth, empty page triggers a download with count 45. A user with no
     * emojis gets a download call with count 0 and an empty list.
     */
    private static void requestUserEmojis(final Context context, final String uid, final RequestParams
            requestParams, final List<EmojiBean> allEmojiBeans) {
        EmojiObservable.getUserEmojis(uid, requestParams).subscribe(new
                             BaseSubscriber<List<EmojiBean>>() {
                                 @Override
                                 public void onNext(List<EmojiBean> emojiBeen) {
                                     if (emojiBeen.isEmpty()) {
                                         LogUtil.i(tag, "[requestUserEmojis] allEmojiBeans size = " +
                                                 allEmojiBeans.size());

                                         OnlineConfigAgent onlineConfigAgent = OnlineConfigAgent
                                                 .getInstance();
                                         // The name comes from the online config key
                                         // default_emojibag_name, falling back to the bundled
                                         // string resource when that is null or empty.
                                         String defaultBagName =
                                                 onlineConfigAgent.getConfigParams
                                                         (context, "default_emojibag_name");
                                         if (TextUtils.isEmpty(defaultBagName)) {
                                             defaultBagName =
                                                     context.getResources().getString(R.string
                                                             .default_emojibag_name);
                                         }

                                         BagBean bagBean = new BagBean();
                                         bagBean.setName(defaultBagName);
                                         // The id default is the value getLocalBagInfo assigns to
                                         // _default folders and excludes from the online count
                                         // check.
                                         bagBean.setId("default");
                                         bagBean.setCount(allEmojiBeans.size());
                                         DownloadEmojiManager.downloadBagEmojis(context,
                                                 bagBean, allEmojiBeans);
                                     } else {
                                         allEmojiBeans.addAll(emojiBeen);
                                         // The same params object is reused: skip is the running
                                         // total, so the next request asks for the next page.
                                         requestParams.put("skip", "" + allEmojiBeans.size());
                                         requestUserEmojis(context, uid, requestParams,
                                                 allEmojiBeans);
                                     }
                                 }

                                 // An error on any page goes only to BaseSubscriber's handling;
                                 // the emojis collected so far are dropped and no download
                                 // follows.
                                 @Override
                                 public void onError(Throwable e) {
                                     super.onError(e);
                                 }
                             }
        );


    }

    /**
     * Runs the folder scan on the io scheduler and emits one LocalBagInfoBean per bag folder other
     * than default and diy; each is passed to getBagOnlineInfo on that same thread.
     */
    public static void getLocalBagInfo(final Context context) {
        Observable.create(new Observable.OnSubscribe<LocalBagInfoBean>() {
            @Override
            public void call(Subscriber<? super LocalBagInfoBean> subscriber) {
                File file = new File(Const.Dir.EMOJI_DOWNLOAD_ROOT);
                if (file == null || !file.exists() || !file.isDirectory()) {
                    subscriber.onError(new RuntimeException("[updateLocalEmojiBag] file is null"));
                }

                // Only entries whose names start with the fixed prefix are treated as bag folders.
                File[] bagFiles = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith("蛋蛋表情");
                    }

                });

                // A root that listFiles cannot list (null) or that holds no bag folders ends the
                // scan without emitting anything or calling onCompleted.
                if (bagFiles == null || bagFiles.length == 0) {
                    return;
                }

                List<LocalBagInfoBean> localBagInfoBeens = new ArrayList<>(bagFiles.length);
                try {
                    for (File bagFile : bagFiles) {
                        LocalBagInfoBean infoBean = new LocalBagInfoBean();
                        String fileName = bagFile.getName();
                        // Names end with _<bagId>_<count>, or with _default / _diy
                        int sIdx = fileName.lastIndexOf('_');
                        // Example: for a name ending _abc_12, the suffix 12 becomes the count, the
                        // name is cut before it, and abc becomes the bag id. A name with no
                        // underscore past index 0 yields a bean with no id or count.
                        if (sIdx > 0) {

                            String flag = fileName.substring(sIdx + 1);
                            // Default and diy folders get their fixed id but no count, since they
                            // are never compared with the server.
                            if (flag.equals("default") || flag.equals("diy")) {
                                if (flag.equals("default")) {
                                    infoBean.setBagId("default");
                                } else if (flag.equals("diy")) {
                                    infoBean.setBagId("diy");
                                }
                            } else {
                                // A suffix that is not default, diy or a number throws here; the
                                // catch below then ends the whole loop, so later folders are
                                // skipped while beans already added are still emitted.
                                int count = Integer.parseInt(fileName.substring(sIdx + 1));
                                infoBean.setEmojiCount(count);
                                fileName = fileName.substring(0, sIdx);
                                sIdx = fileName.lastIndexOf('_');
                                // Without a further underscore past index 0, the count is kept but
                                // the id stays unset.
                                if (sIdx > 0) {
                                    String bagId = fileName.substring(sIdx + 1);
                                    infoBean.setBagId(bagId);
                                }
                            }
                        }
                        localBagInfoBeens.add(infoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Default and diy bags exist only locally and are never checked online; a folder
                // without an id is skipped by getBagOnlineInfo.
                for (LocalBagInfoBean bagInfoBean : localBagInfoBeens) {
                    if (bagInfoBean != null && !"default".equals(bagInfoBean.getBagId()) && !"diy".equals(bagInfoBean.getBagId())) {
                        subscriber.onNext(bagInfoBean);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<LocalBagInfoBean>() {
                    @Override
                    public void onNext(LocalBagInfoBean localBagInfoBean) {
                        getBagOnlineInfo(context, localBagInfoBean);
                    }
                });

    }

    /**
     * Fetches the bag's current metadata and, when the server reports more emojis than the folder
     * name recorded, stores the gap in localBagInfoBean and continues to
     * getShouldDownloadEmojiBeans.
     */
    private static void getBagOnlineInfo(final Context context, final LocalBagInfoBean
            localBagInfoBean) {
        LogUtil.i(tag, "[getBagOnlineInfo] localBagInfoBean id = " + localBagInfoBean.getBagId());
        if (localBagInfoBean == null || TextUtils.isEmpty(localBagInfoBean.getBagId())){
            return;
        }
        final RequestParams requestParams = new RequestParams();
        // Only the bag object in res is read, so a limit of 1 keeps the list part of the response
        // minimal.
        requestParams.put("limit", "1");
        EmojiObservable.getBagEmojiDatas(localBagInfoBean.getBagId(), requestParams)
                .observeOn(Schedulers.computation())
                .map(new BaseFun1<RootBean, BagBean>() {
                    @Override
                    public BagBean call(RootBean rootBean) {
                        LogUtil.i(tag, "[getBagOnlineInfo] rootBean = " + rootBean);
                        super.call(rootBean);

                        return new Gson().fromJson(rootBean.getRes().get("bag"), BagBean.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BagBean>() {
                    @Override
                    public void onNext(BagBean bagBean) {
                        LogUtil.i(tag, "[getBagOnlineInfo] bagBean = " + bagBean);
                        if (bagBean != null) {
                            LogUtil.i(tag, "[getBagOnlineInfo] bagBean name = " + bagBean.getName
                                    () + ", bagBean count = " + bagBean.getCount() + ", " +
                                    "localBagInfoBean count = " + localBagInfoBean.getEmojiCount());
                            // Example: server count 30 and local count 25 set shouldDownLoadCount
                            // to 5; an equal or lower server count leaves the folder untouched.
                            if (bagBean.getCount() > localBagInfoBean.getEmojiCount()) {
                                localBagInfoBean.setShouldDownLoadCount(bagBean
                                        .getCount() - localBagInfoBean.getEmojiCount());
                                getShouldDownloadEmojiBeans(context, localBagInfoBean, bagBean);
                            }
                        }

                    }
                });
    }

    /**
     * The guards stop on a missing id, a zero gap, or a server bag whose id differs from the local
     * one.
     */
    private static void getShouldDownloadEmojiBeans(final Context context, final
                                                    LocalBagInfoBean localBagInfoBean,
                                                    final BagBean bagBean) {
        LogUtil.i(tag, "[getShouldDownloadEmojiBeans] bagBean = " + bagBean + ", localBagInfoBean" +
                " = " + localBagInfoBean);
        if (localBagInfoBean == null || TextUtils.isEmpty(localBagInfoBean.getBagId()) || localBagInfoBean
                .getShouldDownLoadCount() == 0 || bagBean == null || TextUtils.isEmpty(bagBean.getId())
                || !bagBean.getId().equals(localBagInfoBean.getBagId())) {
            return;
        }

        // The flag is cleared right away, so later bags in the same run update without a toast.
        if (shouldShowToast) {
            ToastUtil.showToast(context, R.string.start_update_local_bag);
            shouldShowToast = false;
        }

        RequestParams requestParams = new RequestParams();
        // No skip is sent, so the request asks for the first shouldDownLoadCount entries of the
        // bag's list, for example limit 5 for a gap of 5.
        requestParams.put("limit", "" + localBagInfoBean.getShouldDownLoadCount());
        EmojiObservable.getBagEmojiDatas(localBagInfoBean.getBagId(), requestParams)
                .observeOn(Schedulers.computation())
                .map(new BaseFun1<RootBean, List<EmojiBean>>() {
                    @Override
                    public List<EmojiBean> call(RootBean rootBean) {
                        LogUtil.i(tag, "[getShouldDownloadEmojiBeans] rootBean = " + rootBean);
                        super.call(rootBean);
                        // TypeToken keeps the generic element type, so Gson builds EmojiBean
                        // objects from the data element.
                        Type listType = new TypeToken<ArrayList<EmojiBean>>() {
                        }.getType();
                        return new Gson().fromJson(rootBean.getRes().get
                                ("data"), listType);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {
                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        LogUtil.i(tag, "[getShouldDownloadEmojiBeans] emojiBeen = " + emojiBeen);
                        // A null or empty list from the server means nothing is downloaded.
                        if (emojiBeen != null && !emojiBeen.isEmpty()) {
                            LogUtil.i(tag, "[getShouldDownloadEmojiBeans] emojiBeen size = " +
                                    emojiBeen.size());
                            DownloadEmojiManager.downloadBagEmojis(context, bagBean, emojiBeen);

                        }
                    }
                });
    }


}
