/*
 * Opens the screen for the user's own emoji bag. `launch` puts the chosen `BagBean` into the
 * intent extras under "item_key" and starts this activity. `getFragment` supplies an
 * `OwnBagEmojiFragment` built from `mItem`.
 */
package com.ixdetro.emoji.emoji.bag.own;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.view.BaseFragment;

/**
 * 用户自己的表情背包页面
 */

public class OwnBagEmojiActivity extends BagEmojiActivity {
    public static void launch(Context context, BagBean item) {
        Intent intent = new Intent(context, OwnBagEmojiActivity.class);

        Bundle bundle = new Bundle();
        // `putSerializable` only accepts a `Serializable`, so `BagBean` must stay serializable for
        // this call to compile.
        bundle.putSerializable("item_key", item);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        // `mItem` belongs to the parent class, and the fragment is created for whatever bag it
        // holds.
        return OwnBagEmojiFragment.newInstance(mItem);
    }
}
