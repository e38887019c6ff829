/*
 * Tracks the ids the user has favorited in one lazily created list, with add, remove and lookup
 * done under the class lock. init reads the saved list on a background task and appends it on the
 * main thread. save writes a copy of the current list in the background, so favorites carry over
 * between runs only once save has run.
 */
package com.ixdetro.emoji.mannager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixdetro.util.FileUtil;

import java.util.ArrayList;

/**
 * 收藏管理;
 */
public class FavoredManager {
    /**
     * Duplicates are allowed: addFavored appends without checking, so adding "a" twice stores two
     * entries.
     */
    private ArrayList<String> mFavoredIds = new ArrayList<>();
    private static final String sManagerPath = "favored_manager_path";

    private static class ManagerHolder {
        public static final FavoredManager sInstance = new FavoredManager();
    }

    private static FavoredManager getInstance() {
        return ManagerHolder.sInstance;
    }

    /**
     * 包含
     */
    public synchronized static boolean isFavored(String favoredId) {
        boolean isContains = false;

        if (!TextUtils.isEmpty(favoredId) && getInstance() != null && getInstance().getFavoredIds() != null)
            isContains = getInstance().getFavoredIds().contains(favoredId);

        return isContains;
    }

    /**
     * 添加
     */
    public synchronized static void addFavored(String favoredId) {
        if (!TextUtils.isEmpty(favoredId) && getInstance() != null && getInstance().getFavoredIds() != null)
            getInstance().getFavoredIds().add(favoredId);
    }

    /**
     * 移除
     */
    public synchronized static void removeFavored(String favoredId) {
        // ArrayList.remove(Object) drops only the first equal entry, so an id added twice still
        // reports favored after one removal.
        if (!TextUtils.isEmpty(favoredId) && getInstance() != null && getInstance().getFavoredIds() != null)
            getInstance().getFavoredIds().remove(favoredId);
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
                    // Read failures of any kind, Errors included, are printed and become a null
                    // result instead of ending the task with a throw.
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
                // The loaded ids are appended to the current list rather than replacing it. A
                // removal made before the read finished is undone if the file still holds that id,
                // and a null result changes nothing.
                if (strings != null)
                    getInstance().getFavoredIds().addAll(strings);
            }
        }.execute();
    }

    /**
     * 保存;
     */
    public synchronized static void save(final Context context) {
        final ArrayList<String> ids = new ArrayList<>(getInstance().getFavoredIds());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Serializes a copy taken when save was called rather than the live list.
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

    public ArrayList<String> getFavoredIds() {
        return this.mFavoredIds;
    }
}
