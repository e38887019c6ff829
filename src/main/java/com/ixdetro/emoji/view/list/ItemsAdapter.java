/*
 * Exposes a list owned by its fragment to an AdapterView; the fragment changes the list and then
 * calls notifyDataSetChanged.
 */
package com.ixdetro.emoji.view.list;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that its fragment fills; the position is the id. The subclass makes the views.
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {

    /**
     * Holds the fragment's own list object, so the fragment's changes show after the next notify.
     */
    private final List<T> mItems;

    public ItemsAdapter(List<T> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position ids change whenever items shift.
        return position;
    }
}
