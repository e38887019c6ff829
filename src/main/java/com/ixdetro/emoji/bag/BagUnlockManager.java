/*
 * Keeps the ids of unlocked bags in a list held by one lazily created instance, and stores that
 * list in a file through FileUtil. init reads the stored list on a background thread, then appends
 * it on the main thread to any ids already added. save writes a copy of the current list, also in
 * the background. isUnlock, addUnlock, getIds, init and save lock on the class. getIds returns the
 * live list, not a copy.
 */
package com.ixdetro.emoji.bag;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixdetro.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class BagUnlockManager{

    private static final String sManagerPath = "bag_unlock_manager_path";
    private ArrayList<String> mUnlockBagIds = new ArrayList<>();

    public ArrayList<String> getUnlockBagIds() {
        return mUnlockBagIds;
    }

    /**
     * The holder class is loaded on the first call here, so the instance is created then and only
     * once.
     */
    private static BagUnlockManager getInstance() {
        return ManagerHolder.sInstance;
    }

    /**
     * A null or empty id gives false; otherwise this is a linear contains over the list.
     */
    public synchronized static boolean isUnlock(String id) {
        return getInstance() != null
                && getInstance().getUnlockBagIds() != null
                && !TextUtils.isEmpty(id)
                ? getInstance().getUnlockBagIds().contains(id) : false;
    }

    public synchronized static void addUnlock(String id) {
        // Duplicates are not checked, so adding the same id twice stores it twice.
        if (getInstance() != null && getInstance().getUnlockBagIds() != null && !TextUtils.isEmpty(id)) {
            getInstance().getUnlockBagIds().add(id);
        }
    }

    public synchronized static List<String> getIds() {
        return getInstance() == null ? null : getInstance().getUnlockBagIds();
    }

    public synchronized static void init(final Context context) {
        new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                try {
                    // Any failure, whether an Exception or an Error, is logged and yields null, so
                    // nothing is added in onPostExecute.
                    return (ArrayList<String>) FileUtil.unSerializableFromFile(context, sManagerPath);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<String> ids) {
                super.onPostExecute(ids);
                if (ids != null) {
                    // This runs on the main thread and appends, so ids added through addUnlock
                    // before the load finished are kept alongside the stored ones.
                    getInstance().getUnlockBagIds().addAll(ids);
                }
            }
        }.execute();
    }

    public synchronized static void save(final Context context) {
        // The copy is taken while holding the class lock.
        final ArrayList<String> ids = new ArrayList<>(getInstance().getUnlockBagIds());
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Writes a copy taken when save was called, so no add runs while it is written.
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

    private static class ManagerHolder{
        public static final BagUnlockManager sInstance = new BagUnlockManager();
    }

}
