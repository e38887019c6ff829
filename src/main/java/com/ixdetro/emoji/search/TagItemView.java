/*
 * A TextView for one tag, built by inflating tag_item_view; getInstance casts the inflated root,
 * so that layout's root must be this class.
 */
package com.ixdetro.emoji.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.TagBean;

/**
 * One search tag in the tag cloud, showing the tag's name.
 */
public class TagItemView extends TextView {
    public static TagItemView getInstance(Context context) {
        return (TagItemView) LayoutInflater.from(context).inflate(R.layout.tag_item_view, null);
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(TagBean item) {
        // A null item clears the text instead of throwing.
        setText(item == null ? null : item.getName());
    }
}
