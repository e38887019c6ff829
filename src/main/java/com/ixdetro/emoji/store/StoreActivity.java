/*
 * Shows the store web page in a single-fragment screen with the store top bar. Both the top-bar
 * back action and the hardware back key go to the fragment first, and the screen closes only when
 * its goBack returns false.
 */
package com.ixdetro.emoji.store;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.TopSignleFragmentActivity;
import com.ixdetro.emoji.view.top.BackTopView;
import com.ixdetro.emoji.view.top.StoreTopView;

public class StoreActivity extends TopSignleFragmentActivity {

    private static final String tag = "StoreActivity";
    StoreFragment mStoreFragment;
    public static void launch(Context ctx){
        Intent intent = new Intent(ctx,StoreActivity.class);
        ctx.startActivity(intent);
    }
    @Override
    protected BaseFragment getFragment() {
        // The reference is kept so both back handlers can call goBack, which means getFragment
        // must have run before any back event arrives.
        mStoreFragment = StoreFragment.newInstance();
        return mStoreFragment;
    }

    @Override
    public BackTopView getTopView() {
        return StoreTopView.getInstance(this);
    }

    @Override
    protected void doBackClick() {
        if (mStoreFragment == null)
            return;
        if (mStoreFragment.goBack()==false){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // The key is consumed when the fragment went back, so the activity stays open;
            // otherwise the default key handling runs.
            if (mStoreFragment.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
