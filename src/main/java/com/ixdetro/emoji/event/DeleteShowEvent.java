/*
 * Event carrying whether the delete button is now shown or hidden.
 */
package com.ixdetro.emoji.event;

/**
 * 删除按钮显示或隐藏
 */
public class DeleteShowEvent {
    private boolean mIsShow;

    public DeleteShowEvent(boolean isShow) {
        mIsShow = isShow;
    }

    public boolean isShow() {
        return mIsShow;
    }
}
