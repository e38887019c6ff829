/*
 * Event carrying the index of the tab to switch to, set once.
 */
package com.ixdetro.emoji.event;

/**
 * 切换到第 index 个标签页
 */
public class ChangeTabSelectedEvent {
    private int mIndex;

    public ChangeTabSelectedEvent(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
