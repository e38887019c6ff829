/*
 * Serializable emoji record. The server fields describe the image through several URLs, its size,
 * format, status and favorite flag; four more flags hold screen state that only the client sets.
 * Most fields have setters, so screens change shared instances in place; desc, width and height
 * are read-only.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 表情. selected / localSelected / download / showDownload 只在客户端使用.
 */
public class EmojiBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String url;
    /**
     * The big, small and static addresses are separate fields; nothing here derives one from
     * another, so each can be null on its own.
     */
    private String bigUrl;
    private String smallUrl;
    private String staticUrl;
    private String desc;
    /**
     * Width and height are 0 when never set, so code that computes an aspect ratio from them must
     * guard against zero.
     */
    private int width;
    private int height;
    private String format;
    /**
     * An opaque int; this class defines no values for it.
     */
    private int status;
    private boolean isfavor;

    /**
     * The client-only flags default to false. They are not transient, so they are kept when the
     * object is serialized into a Bundle.
     */
    private boolean isSelected;
    private boolean isLocalSelected;
    private boolean isDownload;
    private boolean isShowDownload;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public String getDesc() {
        return desc;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isfavor() {
        return isfavor;
    }

    public void setIsfavor(boolean isfavor) {
        this.isfavor = isfavor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isLocalSelected() {
        return isLocalSelected;
    }

    public void setLocalSelected(boolean localSelected) {
        isLocalSelected = localSelected;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public boolean isShowDownload() {
        return isShowDownload;
    }

    public void setShowDownload(boolean showDownload) {
        isShowDownload = showDownload;
    }
}
