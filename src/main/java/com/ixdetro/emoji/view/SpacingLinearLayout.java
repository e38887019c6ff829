/*
 * Appends children to a LinearLayout, with equal shares across a horizontal row or full width when
 * stacked vertically, and a fixed gap only between neighbours.
 */
package com.ixdetro.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdetro.util.DeviceUtil;

/**
 * 子视图等宽(横向)或等高(纵向)排列, 相邻子视图之间留固定间距. 每行能放几个由布局的 weightSum 决定.
 */
public class SpacingLinearLayout extends LinearLayout {

    private static final int SPACING_DP = 5;

    public SpacingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addViewWithParams(View view) {
        int spacing = DeviceUtil.dip2px(getContext(), SPACING_DP);
        LayoutParams params;
        // A width of 0 with weight 1 gives each child an equal share. For example, three children
        // split the width in thirds after the two gaps.
        if (getOrientation() == HORIZONTAL) {
            params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // The first child gets no margin, so gaps appear only between children and never at
            // the leading edge.
            if (getChildCount() > 0) {
                params.leftMargin = spacing;
            }
        } else {
            // Vertical children fill the width and keep their own height, and the top margin
            // separates each one from the child above.
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                params.topMargin = spacing;
            }
        }
        addView(view, params);
    }
}
