/*
 * Places each added child in the next grid cell, filling each row left to right, with an
 * equal-width column and half the spacing as margin on every side.
 */
package com.ixdetro.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.ixdetro.util.DeviceUtil;

/**
 * 等宽列的网格, 格子之间留固定间距. 列数由布局的 columnCount 决定.
 */
public class SpacingGridLayout extends GridLayout {

    private static final int SPACING_DP = 5;

    public SpacingGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按加入顺序放进下一个格子, 占一列的等分宽度.
     */
    public void addViewWithParams(View view) {
        // The cell comes from the child count, so children must be added only through this method.
        // Math.max(1, …) keeps a zero or UNDEFINED column count from being used as a divisor. With
        // 4 columns the sixth child (index 5) lands at row 1, column 1.
        int columnCount = Math.max(1, getColumnCount());
        int index = getChildCount();
        int column = index % columnCount;
        int row = index / columnCount;
        if (getRowCount() != UNDEFINED && row >= getRowCount()) {
            setRowCount(row + 1);
        }
        // Two neighbours' halves add up to the gap, and an odd pixel count loses one: 15 px gives
        // 7 a side and a 14 px gap.
        int half = DeviceUtil.dip2px(getContext(), SPACING_DP) / 2;
        LayoutParams params = new LayoutParams(spec(row), spec(column, 1f));
        // A width of 0 with column weight 1 lets the weights alone share out the width.
        params.width = 0;
        params.setMargins(half, half, half, half);
        addView(view, params);
    }
}
