/*
 * A store top bar: BackTopView with its default layout, titled with the nav_store string once the
 * base view setup has run.
 */
package com.ixdetro.emoji.view.top;

import android.content.Context;

import com.ixdetro.emoji.R;

/**
 * 商店的顶栏: 返回键 + "商店"标题.
 */
public class StoreTopView extends BackTopView {

    /**
     * The declared return type is BackTopView, so callers see only the base API.
     */
    public static BackTopView getInstance(Context context) {
        return new StoreTopView(context);
    }

    public StoreTopView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getContext().getText(R.string.nav_store));
    }
}
