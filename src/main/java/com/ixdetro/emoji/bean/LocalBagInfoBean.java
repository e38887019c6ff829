/*
 * Mutable tally for one downloaded bag. The caller sets all three values, and nothing here checks
 * that they agree; for example, shouldDownLoadCount is not derived from emojiCount. It is not
 * serializable.
 */
package com.ixdetro.emoji.bean;

/**
 * 已下载到本地的表情包: 包 id, 本地表情数, 需要补下载的数目.
 */
public class LocalBagInfoBean {
    private String bagId;
    private int emojiCount;
    private int shouldDownLoadCount;

    public String getBagId() {
        return bagId;
    }

    public void setBagId(String bagId) {
        this.bagId = bagId;
    }

    public int getEmojiCount() {
        return emojiCount;
    }

    public void setEmojiCount(int emojiCount) {
        this.emojiCount = emojiCount;
    }

    public int getShouldDownLoadCount() {
        return shouldDownLoadCount;
    }

    public void setShouldDownLoadCount(int shouldDownLoadCount) {
        this.shouldDownLoadCount = shouldDownLoadCount;
    }

    /**
     * Includes every field, for logging.
     */
    @Override
    public String toString() {
        return "LocalBagInfoBean{bagId='" + bagId + "', emojiCount=" + emojiCount
                + ", shouldDownLoadCount=" + shouldDownLoadCount + "}";
    }
}
