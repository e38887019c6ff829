package com.ixdetro.emoji.view.top;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdetro.emoji.R;

/**
 * 商店的顶栏: 返回键 + "商店"标题.
 */
public class StoreTopView extends BackTopView {

    public static BackTopView getInstance(Context context) {
        return new StoreTopView(context);
    }

    public StoreTopView(Context context) {
        super(context);
    }

    public StoreTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getContext().getText(R.string.nav_store));
    }
}
