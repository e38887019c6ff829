/*
 * Record for one local image folder. Name, first image path and count can only be set, while
 * dirPath and the image list can also be read back. The list is stored by reference and returned
 * as that same ArrayList, so changes the caller makes show up here.
 */
package com.ixdetro.emoji.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机里的一个图片目录.
 */
public class LocalImageDirBean {
    private String name;
    private String dirPath;
    private String firstImagePath;
    private int imageCount;
    private ArrayList<LocalEmojiBean> localImageBeens;

    public void setName(String name) {
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<LocalEmojiBean> getLocalImageBeens() {
        return localImageBeens;
    }

    public void setLocalImageBeens(ArrayList<LocalEmojiBean> localImageBeens) {
        this.localImageBeens = localImageBeens;
    }
}
