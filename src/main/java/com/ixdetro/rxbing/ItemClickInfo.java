/*
 * An immutable pair of a clicked list or grid item view and its id, carried as one value through
 * click streams.
 */
package com.ixdetro.rxbing;

import android.view.View;

/**
 * 列表/网格的一次条目点击: 被点的条目视图和它的 id (列表中数据的下标).
 */
public class ItemClickInfo {
    private final View mView;
    private final long mId;

    public ItemClickInfo(View view, long id) {
        mView = view;
        mId = id;
    }

    public View getView() {
        return mView;
    }

    public long getId() {
        return mId;
    }
}
