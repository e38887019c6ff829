/*
 * Mutable comment record. CommentFragment fills local copies of newly posted comments through the
 * setters and uses commentType both to split hot from new comments and to decide where section
 * titles appear.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 评论. commentType 区分热门 / 最新, addCommentShow 表示该行是否显示"添加评论"入口 (客户端使用).
 */
public class CommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * In CommentFragment, HOT rows come before NEW rows; the skip count and the insert position
     * both depend on that order.
     */
    public enum CommentType {
        HOT, NEW
    }

    private String id;
    private String content;
    private UserBean user;
    private long time;
    private int upCount;
    /**
     * Left null unless it is set. CommentFragment's getHotCount counts only HOT, so a null row
     * counts as a new comment when skip is worked out.
     */
    private CommentType commentType;
    private boolean addCommentShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public void setCommentType(CommentType commentType) {
        this.commentType = commentType;
    }

    public boolean isAddCommentShow() {
        return addCommentShow;
    }

    public void setAddCommentShow(boolean addCommentShow) {
        this.addCommentShow = addCommentShow;
    }
}
