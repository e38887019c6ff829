/*
 * Keeps downloaded emoji images in folders under the download root. Each bag folder is named with
 * a fixed prefix, the bag name, the bag id and, except for the "default" bag, the bag's emoji
 * count, joined by '_'. downloadBagEmojis reads the count already on disk through
 * getEmojiBagCount, which also renames an older folder to the new count, and then fetches the
 * missing images with downloadEmoji. downloadEmoji tries the local file first, then a copy from
 * the Fresco cache, and then a network download, and it reports the outcome through
 * OnDownloadCompleteListener. It also asks the media scanner to index each new file. isInDir keeps
 * every built path inside its base folder.
 */
package com.ixdetro.emoji.emoji;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.FrescoUtil;
import com.ixdetro.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DownloadEmojiManager {

    private static final String tag = "DownloadEmojiManager";

    /**
     * Does nothing when the bag has no name or id, or when the emoji list is null or empty.
     */
    public static void downloadBagEmojis(Context context, BagBean bagBean, List<EmojiBean> emojiBeanList) {

        if (bagBean == null
                || TextUtils.isEmpty(bagBean.getName())
                || TextUtils.isEmpty(bagBean.getId())
                || emojiBeanList == null
                || emojiBeanList.isEmpty()
                ) {
            return;
        }


        int oldCount = 0;

        String dirPath = Const.Dir.EMOJI_DOWNLOAD_ROOT
                + "蛋蛋表情"
                + "_"
                + bagBean.getName()
                + "_"
                + bagBean.getId();
        // getEmojiBagCount returns the count already on disk and renames an older folder to the
        // current count, so this dirPath matches it afterwards.
        if (!bagBean.getId().equals("default")) {
            oldCount = getEmojiBagCount(bagBean);
            dirPath += "_" + bagBean.getCount();
        }

        // The bag name and id become part of the path, so the download stops when the canonical
        // path does not lie under the root, for example when a name contains "..".
        if (!isInDir(Const.Dir.EMOJI_DOWNLOAD_ROOT, dirPath)) {
            return;
        }


        if (oldCount >= bagBean.getCount()) {
            return;//不需要下载emoji
        }

        // Downloads the first (count - oldCount) entries of the list, capped by its size; for
        // example, count 10, oldCount 6 and a list of 20 fetch indices 0 to 3.
        for (int i = 0; i < bagBean.getCount() - oldCount && i < emojiBeanList.size(); i++) {

            downloadEmoji(context, emojiBeanList.get(i), dirPath);

        }


    }


    /**
     * Looks for a bag folder by reading each name from the right: the part after the last '_' is
     * the count, and the part before that is the id. For example, "prefix_Cats_42_10" gives count
     * 10 and id "42". The first folder whose id matches, ignoring case, is returned.
     */
    public static int getEmojiBagCount(BagBean bagBean) {

        if (bagBean == null
                || TextUtils.isEmpty(bagBean.getId())) {
            return 0;
        }

        File emojiRootDir = new File(Const.Dir.EMOJI_DOWNLOAD_ROOT);

        // The null test never fires, because the constructor always returns an object; what guards
        // the method is the exists and isDirectory checks.
        if (emojiRootDir == null || !emojiRootDir.exists() || !emojiRootDir.isDirectory()) {
            return 0;
        }


        try {
            File[] emojiBagFiles = emojiRootDir.listFiles();

            for (File bagFile : emojiBagFiles) {
                String name = bagFile.getName();

                int firstIndex = name.lastIndexOf('_');

                // An entry without a usable '_' is not a bag folder and is skipped. A non-numeric
                // suffix throws, is caught below, and gives 0.
                if (firstIndex <= 0) {
                    continue;
                }
                // Folders ending in "default" or "diy" have no count suffix, so they are skipped
                // before the number is parsed.
                if (name.substring(firstIndex + 1).equals("default") || name.substring(firstIndex + 1).equals("diy")) {
                    continue;
                }
                int oldCount = Integer.parseInt(name.substring(firstIndex + 1));

                name = name.substring(0, firstIndex);

                int secondIndex = name.lastIndexOf('_');
                if (secondIndex <= 0) {
                    continue;
                }

                String id = name.substring(secondIndex + 1);


                if (bagBean.getId().equalsIgnoreCase(id)) {
                    // When the disk copy has fewer emojis than the bag, the folder is renamed to
                    // the current count, but the old count is still returned, so the caller
                    // downloads only the difference.
                    if (oldCount < bagBean.getCount()) {
                        File newFile = new File(Const.Dir.EMOJI_DOWNLOAD_ROOT
                                + "蛋蛋表情"
                                + "_"
                                + bagBean.getName()
                                + "_"
                                + bagBean.getId()
                                + "_"
                                + bagBean.getCount());

                        if (isInDir(Const.Dir.EMOJI_DOWNLOAD_ROOT, newFile.getPath())) {
                            // The result of renameTo is ignored, so when the rename fails the
                            // folder keeps its old name.
                            bagFile.renameTo(newFile);
                        }

                    }
                    return oldCount;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return 0;
    }

    /**
     * Checks the bag's folder first and then the "default" folder, so a missing bag or a bag that
     * is not on disk still matches an emoji that was saved there.
     */
    public static boolean isEmojiExists(BagBean bagBean, EmojiBean emojiBean) {

        if (emojiBean == null
                || TextUtils.isEmpty(emojiBean.getId())
                ) {
            return false;
        }

        if (bagBean == null
                || bagBean.getName() == null
                || bagBean.getId() == null
                || getEmojiBagCount(bagBean) == 0) {
            return isEmojiExists("default", emojiBean);
        }


        // getEmojiBagCount runs again here, and it may rename the folder; at this point it returns
        // the count that is already on disk.
        String dirPath = Const.Dir.EMOJI_DOWNLOAD_ROOT
                + "蛋蛋表情"
                + "_"
                + bagBean.getName()
                + "_"
                + bagBean.getId()
                + "_" + getEmojiBagCount(bagBean) + File.separator;

        String emojiFilePath = dirPath + emojiBean.getId();

        // The format picks the extension: anything that starts with "gif" becomes ".gif", "png"
        // gives ".png", and an empty format leaves no extension. The same rule appears in the
        // other methods, so the lookups and the downloads build the same file names.
        if (!TextUtils.isEmpty(emojiBean.getFormat())) {
            if (emojiBean.getFormat().startsWith("gif")) {
                emojiFilePath += ".gif";
            } else {
                emojiFilePath += "." + emojiBean.getFormat();
            }

        }


        File localFile = new File(emojiFilePath);

        if (localFile.exists() && localFile.isFile()) {

            return true;
        } else {
            return isEmojiExists("default", emojiBean);
        }
    }

    /**
     * Only "default" and "diy" pick a subfolder; any other type leaves the path as the prefix
     * followed by '_' and the separator.
     */
    public static boolean isEmojiExists(String type, EmojiBean emojiBean) {
        if (emojiBean == null
                || TextUtils.isEmpty(emojiBean.getId())
                ) {
            return false;
        }

        String dirPath = Const.Dir.EMOJI_DOWNLOAD_ROOT
                + "蛋蛋表情"
                + "_";

        if (type.equals("default")) {
            dirPath += "无包可归_default";
        } else if (type.equals("diy")) {
            dirPath += "diy";
        }

        dirPath += File.separator;

        String emojiFilePath = dirPath + emojiBean.getId();

        if (!TextUtils.isEmpty(emojiBean.getFormat())) {
            if (emojiBean.getFormat().startsWith("gif")) {
                emojiFilePath += ".gif";
            } else {
                emojiFilePath += "." + emojiBean.getFormat();
            }

        }


        File localFile = new File(emojiFilePath);

        if (localFile.exists() && localFile.isFile()) {

            return true;
        } else {

            return false;
        }

    }

    /**
     * Same as the four-argument form, without a listener.
     */
    public static void downloadEmoji(Context context, EmojiBean emojiBean, String dirPath) {

        downloadEmoji(context, emojiBean, dirPath, null);
    }

    /**
     * An invalid emoji or an empty dirPath returns without calling the listener, so a caller that
     * waits for a callback gets none in that case.
     */
    public static void downloadEmoji(final Context context, final EmojiBean emojiBean, final String dirPath,
                                     final OnDownloadCompleteListener listener) {


        if (emojiBean == null
                || TextUtils.isEmpty(emojiBean.getId())
                || TextUtils.isEmpty(dirPath)
                || TextUtils.isEmpty(emojiBean.getUrl())
                ) {
            return;
        }

        //先判断本地有没有
        String emojiFilePath = dirPath;
        if (!emojiFilePath.endsWith(File.separator)) {
            emojiFilePath += File.separator;
        }
        emojiFilePath += emojiBean.getId();


        if (!TextUtils.isEmpty(emojiBean.getFormat())) {
            if (emojiBean.getFormat().startsWith("gif")) {
                emojiFilePath += ".gif";
            } else {
                emojiFilePath += "." + emojiBean.getFormat();
            }
        }

        // Rejects an id or format that would place the file outside dirPath, and reports this as a
        // failure.
        if (!isInDir(dirPath, emojiFilePath)) {
            if (listener != null) {
                listener.onDownloadFail();
            }
            return;
        }


        File localFile = new File(emojiFilePath);

        // A file that already exists counts as a success, and no media scan is sent for it.
        if (localFile != null && localFile.exists()) {

            LogUtil.i(tag, "down load is old have, url = " + emojiBean.getUrl());
            if (listener != null) {
                listener.onDownloadSuccess();
            }
            return;
        }

        // Any failure while copying from the cache is only printed, and the code falls through to
        // the network download.
        try {
            //先看缓存有没有，有的话就直接复制过来，没有再去下载

            if (FrescoUtil.isDownloaded(emojiBean.getUrl())) {
                File emojiCacheFile = FrescoUtil.getCacheFile(emojiBean.getUrl());


                if (emojiCacheFile != null && emojiCacheFile.exists()) {

                    File emojiFile = new File(emojiFilePath);
                    //复制过来
                    FileUtil.copyFile(emojiCacheFile, emojiFile);

                    if (emojiFile != null && emojiFile.exists()) {
                        LogUtil.i(tag, "down load from cache , url = " + emojiBean.getUrl());
                        if (listener != null) {
                            listener.onDownloadSuccess();
                        }
                        updateMedia(context, emojiFilePath);
                        return;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The callback needs the path as a final local, because emojiFilePath is reassigned above.
        final String finalName = emojiFilePath;

        EmojiObservable.downLoadEmoji(emojiBean.getUrl(), emojiFilePath).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<File>() {

            @Override
            public void onNext(File file) {

                if (file != null && file.exists()) {
                    LogUtil.i(tag, "download emoji from net success, url = " + emojiBean.getUrl());
                    if (listener != null) {
                        listener.onDownloadSuccess();
                    }
                    updateMedia(context, finalName);
                } else {
                    LogUtil.i(tag, "download emoji fail, url = " + emojiBean.getUrl());
                    if (listener != null) {
                        listener.onDownloadFail();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.i(tag, "download emoji fail, url = " + emojiBean.getUrl());
                if (listener != null) {
                    listener.onDownloadFail();
                }
            }
        });


    }

    /**
     * 下载完表情后更新系统库
     * @param context context
     * @param emojiFilePath  emojiFilePath
     */
    public static void updateMedia(Context context, String emojiFilePath) {
        // The broadcast asks the media scanner to index the file, so that it appears in the
        // gallery.
        File f = new File(emojiFilePath);
        Uri contentUri = Uri.fromFile(f);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
        LogUtil.i(tag,"updateMedia suscess");
    }


    /**
     * Compares canonical paths after adding a trailing separator to the base, so that "/root/ab"
     * is not counted as inside "/root/a". An IOException gives false.
     */
    private static boolean isInDir(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The download callbacks run on the main thread, as the subscription is observed there.
     */
    public interface OnDownloadCompleteListener {
        void onDownloadSuccess();

        void onDownloadFail();
    }
}
