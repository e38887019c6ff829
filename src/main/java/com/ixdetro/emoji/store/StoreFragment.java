/*
 * Sets up the shared web fragment for the store: it installs StoreWebViewClient to handle links,
 * turns zoom off, returns true for showProgressOnlyFirst, and newInstance passes the store page
 * URL as the "item_key" argument.
 */
package com.ixdetro.emoji.store;

import android.os.Bundle;

import com.ixdetro.emoji.web.JsWebViewClient;
import com.ixdetro.emoji.web.WebFragment;

public class StoreFragment extends WebFragment{
    @Override
    protected JsWebViewClient getWebViewClient() {
        return new StoreWebViewClient(getContext());
    }

    @Override
    protected boolean showProgressOnlyFirst() {
        return true;
    }

    @Override
    protected boolean isSupportZoom() {
        return false;
    }

    public static StoreFragment newInstance(){
        StoreFragment fragment = new StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_key","http://s.ixdetro.com/live/acgn/");
        fragment.setArguments(bundle);
        return fragment;
    }

}
