/*
 * Holds eight emoji lists in static fields so that any part of the app can share them without an
 * instance. Each list is reached through its own getter and setter pair. The getters hand back the
 * stored list reference itself, so a caller that changes that list changes it for every other
 * reader. A list stays null until its setter has been called, and a setter replaces the whole list
 * instead of merging it.
 */
package com.ixdetro.emoji.dataRepertory;

import com.ixdetro.emoji.bean.EmojiBean;

import java.util.ArrayList;

public class EmojiDataRepertory {
    /**
     * Each field is only ever written by its own setter; passing null to a setter clears that
     * slot.
     */
    private static ArrayList<EmojiBean> hotData;
    private static ArrayList<EmojiBean> newData;
    private static ArrayList<EmojiBean> bagData;
    private static ArrayList<EmojiBean> searchData;
    private static ArrayList<EmojiBean> userData;
    private static ArrayList<EmojiBean> userDiyData;
    private static ArrayList<EmojiBean> thirdNewData;
    private static ArrayList<EmojiBean> thirdHotData;

    /**
     * Callers must handle null here, since nothing fills this field before the first setHotData
     * call.
     */
    public static ArrayList<EmojiBean> getHotData() {
        return hotData;
    }

    public static void setHotData(ArrayList<EmojiBean> hotData) {
        EmojiDataRepertory.hotData = hotData;
    }

    public static ArrayList<EmojiBean> getNewData() {
        return newData;
    }

    public static void setNewData(ArrayList<EmojiBean> newData) {
        EmojiDataRepertory.newData = newData;
    }

    public static ArrayList<EmojiBean> getBagData() {
        return bagData;
    }

    public static void setBagData(ArrayList<EmojiBean> bagData) {
        EmojiDataRepertory.bagData = bagData;
    }

    public static ArrayList<EmojiBean> getSearchData() {
        return searchData;
    }

    public static void setSearchData(ArrayList<EmojiBean> searchData) {
        EmojiDataRepertory.searchData = searchData;
    }

    public static ArrayList<EmojiBean> getUserData() {
        return userData;
    }

    public static void setUserData(ArrayList<EmojiBean> userData) {
        EmojiDataRepertory.userData = userData;
    }

    public static ArrayList<EmojiBean> getUserDiyData() {
        return userDiyData;
    }

    public static void setUserDiyData(ArrayList<EmojiBean> userDiyData) {
        EmojiDataRepertory.userDiyData = userDiyData;
    }

    public static ArrayList<EmojiBean> getThirdNewData() {
        return thirdNewData;
    }

    public static void setThirdNewData(ArrayList<EmojiBean> thirdNewData) {
        EmojiDataRepertory.thirdNewData = thirdNewData;
    }

    public static ArrayList<EmojiBean> getThirdHotData() {
        return thirdHotData;
    }

    public static void setThirdHotData(ArrayList<EmojiBean> thirdHotData) {
        EmojiDataRepertory.thirdHotData = thirdHotData;
    }
}
