/*
 * Holds app-wide constants: file paths under the external storage root, int codes for which list
 * the emoji detail screen was opened from, a debug switch, and a helper that builds the User-Agent
 * request header. The Dir paths are static finals, so they are fixed when Dir is first loaded.
 */
package com.ixdetro.emoji;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ixdetro.util.CtxUtil;

import java.io.File;

/**
 * 常量: 目录, 表情列表类型, 参数, UserAgent
 */
public class Const {

    /**
     * 目录; 都在外部存储的应用目录下, 运行时计算.
     */
    public static class Dir {
        /**
         * 应用根目录, 以分隔符结尾
         */
        public static final String APP_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "IxdetroEmoji" + File.separator;
        /**
         * 表情下载根目录, 以分隔符结尾 (DownloadEmojiManager 依此判断路径是否在目录内)
         */
        public static final String EMOJI_DOWNLOAD_ROOT = APP_ROOT + "download" + File.separator;
        /**
         * 不属于任何包的单个表情下载目录, 与 DownloadEmojiManager.isEmojiExists("default", ..) 查找的目录相同
         */
        public static final String EMOJI_DOWNLOAD_DEFAULT = EMOJI_DOWNLOAD_ROOT + "蛋蛋表情_无包可归_default";
        /**
         * The share subfolder holds four fixed file paths, not directories, so those paths have no
         * trailing separator.
         */
        private static final String SHARE_DIR = APP_ROOT + "share" + File.separator;
        public static final String QQ_SHARE_FILE_PATH = SHARE_DIR + "qq_share_file";
        public static final String WX_SHARE_FILE_PATH = SHARE_DIR + "wx_share_file";
        public static final String COVER_SHARE_FILE_PATH = SHARE_DIR + "cover_share_file";
        public static final String OTHER_SHARE_FILE_PATH = SHARE_DIR + "other_share_file";
    }

    /**
     * 表情详情打开时的列表类型
     */
    public static class EmojisType {
        /**
         * Plain int codes; keep the three values distinct so the detail screen can tell the lists
         * apart.
         */
        public static final int NEWESTEMOJIS = 1;
        public static final int HOTESTEMOJIS = 2;
        public static final int BAGEMOJIS = 3;
    }

    public static class Params {
        /**
         * A compile-time constant: Java inlines it into the code that reads it, so changing it
         * needs a full rebuild.
         */
        public static final boolean DEBUG = false;
    }

    public static class UserAgent {
        /**
         * 请求头用的 UserAgent: 应用包名/版本 (系统版本; 机型)
         */
        public static String userAgent(Context context) {
            // String concatenation writes "null" if the version name is null instead of failing;
            // the release and model are read from the running device.
            return context.getPackageName() + "/" + CtxUtil.getVersionName(context)
                    + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
    }
}
