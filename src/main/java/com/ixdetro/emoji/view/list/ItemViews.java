/*
 * Chooses, creates and fills the row or cell view for one item by the item's runtime type, for
 * PagedFragment's adapter. getView reuses the recycled view only when its exact class is the one
 * viewClassFor names for the item; otherwise it asks createView for a new view. It then hands the
 * item over through setItem or, for other types, shows the item as text.
 */
package com.ixdetro.emoji.view.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.emoji.bag.HomeBagItemView;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.HomeBagRowBean;
import com.ixdetro.emoji.emoji.EmojiItemView;
import com.ixdetro.emoji.home.CategoryBagItemView;
import com.ixdetro.emoji.nav.home.HomeBagRowItemView;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.emoji.view.ItemRelativeLayoutView;

/**
 * The row and cell views of ListsFragment and GridsFragment, chosen by the item's type (no
 * subclass supplies its own): emojis, home bag rows, category rows and bags.
 */
class ItemViews {

    @SuppressWarnings("unchecked")
    static View getView(Context context, Object item, View convertView) {
        View view = convertView;
        // The check compares exact classes, not instanceof, so a recycled view of another kind is
        // never reused. For example, a HomeBagItemView passed in with an EmojiBean is replaced by
        // a new EmojiItemView.
        if (view == null || view.getClass() != viewClassFor(item)) {
            view = createView(context, item);
        }
        if (view instanceof ItemLinearLayoutView) {
            ((ItemLinearLayoutView<Object>) view).setItem(item);
        } else if (view instanceof ItemRelativeLayoutView) {
            ((ItemRelativeLayoutView<Object>) view).setItem(item);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(item));
        }
        return view;
    }

    /**
     * Must match createView branch for branch and in the same order, and must name the exact class
     * createView returns; otherwise convertView never matches and every row builds a new view. The
     * first matching instanceof wins, so a more specific bean type has to be tested before one it
     * extends.
     */
    private static Class<?> viewClassFor(Object item) {
        if (item instanceof EmojiBean) {
            return EmojiItemView.class;
        } else if (item instanceof HomeBagRowBean) {
            return HomeBagRowItemView.class;
        } else if (item instanceof CategoryBagBean) {
            return CategoryBagItemView.class;
        } else if (item instanceof BagBean) {
            return HomeBagItemView.class;
        }
        return TextView.class;
    }

    private static View createView(Context context, Object item) {
        if (item instanceof EmojiBean) {
            return EmojiItemView.getInstance(context);
        } else if (item instanceof HomeBagRowBean) {
            return HomeBagRowItemView.getInstance(context);
        } else if (item instanceof CategoryBagBean) {
            return CategoryBagItemView.getInstance(context);
        } else if (item instanceof BagBean) {
            return HomeBagItemView.getInstance(context);
        }
        return new TextView(context);
    }
}
