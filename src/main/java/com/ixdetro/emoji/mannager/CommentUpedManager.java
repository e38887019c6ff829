/*
 * Remembers which comment ids the user has upvoted, holding them in one lazily created list saved
 * to a private serialized file. isUped and addUped work on that list under the class lock. init
 * merges the stored ids in after a background read, and save writes a copy in the background.
 */
package com.ixdetro.emoji.mannager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixdetro.util.FileUtil;

import java.util.ArrayList;

/**
 * 用于管理本地评论是不是赞过;
 */
public class CommentUpedManager {
    /**
     * Ids are stored as added, so an id passed to addUped twice appears twice. isUped needs only
     * one match.
     */
    private ArrayList<String> mUpedIds = new ArrayList<>();
    private static final String sManagerPath = "comment_up_manager_path";

    private static class ManagerHolder {
        public static final CommentUpedManager sInstance = new CommentUpedManager();
    }

    private static CommentUpedManager getInstance() {
        return ManagerHolder.sInstance;
    }

    /**
     * 是否包含
     */
    public synchronized static boolean isUped(String commentId) {
        boolean isContains = false;

        // Null or empty ids count as not upvoted, and addUped ignores them too.
        if (!TextUtils.isEmpty(commentId) && getInstance() != null && getInstance().getUpedCommentIds() != null)
            isContains = getInstance().getUpedCommentIds().contains(commentId);

        return isContains;
    }

    /**
     * 添加
     */
    public synchronized static void addUped(String commentId) {
        if (!TextUtils.isEmpty(commentId) && getInstance() != null && getInstance().getUpedCommentIds() != null)
            getInstance().getUpedCommentIds().add(commentId);
    }

    /**
     * 初始化
     */
    public synchronized static void init(final Context context) {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ArrayList<String> files = null;
                try {
                    // Any read failure is printed and leaves files null. This includes a stored
                    // object of another type failing the cast.
                    files = (ArrayList<String>) FileUtil.unSerializableFromFile(context, sManagerPath);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                return files;
            }

            @Override
            protected void onPostExecute(ArrayList<String> strings) {
                super.onPostExecute(strings);
                // Merging rather than replacing keeps ids added before the read finished. With a
                // null result the list stays as it was.
                if (strings != null)
                    getInstance().getUpedCommentIds().addAll(strings);
            }
        }.execute();
    }

    /**
     * 保存
     */
    public synchronized static void save(final Context context) {
        final ArrayList<String> ids = new ArrayList<>(getInstance().getUpedCommentIds());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A snapshot taken when save was called is written, not the live list.
                    FileUtil.serializableToFile(context, sManagerPath, ids);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    public ArrayList<String> getUpedCommentIds() {
        return this.mUpedIds;
    }
}
