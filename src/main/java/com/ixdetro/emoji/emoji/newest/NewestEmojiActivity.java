/*
 * Activity that shows the newest-emoji fragment under a title by filling in the two hooks
 * EmojiListActivity asks for.
 */
package com.ixdetro.emoji.emoji.newest;

import android.content.Context;
import android.content.Intent;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.EmojiListActivity;
import com.ixdetro.emoji.nav.emoji.NavNewestEmojiFragment;
import com.ixdetro.emoji.view.BaseFragment;

/**
 * Screen for the newest emoji list, the twin of HotestEmojiActivity.
 */
public class NewestEmojiActivity extends EmojiListActivity {
    public static void launch(Context context) {
        // Started from any Context with an explicit intent carrying no extras.
        Intent intent = new Intent(context, NewestEmojiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        // A new fragment instance is made on each call.
        return NavNewestEmojiFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.new_text);
    }
}
