/*
 * Keeps the unlocked emoji bag ids in one lazily created instance and stores them in a private
 * serialized file. init reads the file on a background task and merges its ids into the list on
 * the main thread. save writes a copy in the background. Lookups and adds go through synchronized
 * static methods that ignore empty ids.
 */
package com.ixdetro.emoji.mannager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixdetro.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理每个表情包是不是解锁;
 */
public class BagUnlockManager {
    /**
     * A plain list, so ids are matched with equals. The same id can appear more than once, because
     * addUnlock does not check for it.
     */
    private ArrayList<String> mUnlockBagIds = new ArrayList<>();
    private static final String sManagerPath = "bag_unlock_manager_path";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures there is only one.
     */
    private static class ManagerHolder {
        public static final BagUnlockManager sInstance = new BagUnlockManager();
    }

    private static BagUnlockManager getInstance() {
        return ManagerHolder.sInstance;
    }

    /**
     * 包含;
     */
    public synchronized static boolean isUnlock(String bagId) {
        boolean isContains = false;

        // A null or empty id is never reported unlocked. The lookup is a linear scan of the list.
        if (!TextUtils.isEmpty(bagId) && getInstance() != null && getInstance().getUnlockBagIds() != null)
            isContains = getInstance().getUnlockBagIds().contains(bagId);

        return isContains;
    }

    /**
     * 添加;
     */
    public synchronized static void addUnlock(String bagId) {
        if (!TextUtils.isEmpty(bagId) && getInstance() != null && getInstance().getUnlockBagIds() != null)
            getInstance().getUnlockBagIds().add(bagId);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show up directly and
     * are not covered by the class lock.
     */
    public synchronized static List<String> getIds() {
        return getInstance() == null ? null : getInstance().getUnlockBagIds();
    }

    /**
     * 初始化;
     */
    public synchronized static void init(final Context context) {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ArrayList<String> files = null;
                try {
                    files = (ArrayList<String>) FileUtil.unSerializableFromFile(context, sManagerPath);
                    if (files == null)
                        files = null;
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
                // Appends the loaded ids to any added before loading finished instead of replacing
                // them. A null result from a failed read leaves the list unchanged. Calling init
                // twice appends the file's ids twice.
                if (strings != null)
                    getInstance().getUnlockBagIds().addAll(strings);
            }
        }.execute();
    }

    /**
     * 存储;
     */
    public synchronized static void save(final Context context) {
        final ArrayList<String> ids = new ArrayList<>(getInstance().getUnlockBagIds());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Serializes a copy taken when save was called, so ids added while the write
                    // runs wait for the next save.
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

    public ArrayList<String> getUnlockBagIds() {
        return this.mUnlockBagIds;
    }
}
