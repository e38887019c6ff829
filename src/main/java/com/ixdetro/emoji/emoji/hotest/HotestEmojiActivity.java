/*
 * Opens the hot-emoji list screen: EmojiListActivity hosts the fragment from getFragment and shows
 * the hot_text string as its title.
 */
package com.ixdetro.emoji.emoji.hotest;

import android.content.Context;
import android.content.Intent;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.EmojiListActivity;
import com.ixdetro.emoji.view.BaseFragment;

public class HotestEmojiActivity extends EmojiListActivity {
    public static void launch(Context context){
        Intent intent = new Intent(context,HotestEmojiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        return HotestEmojiFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.hot_text);
    }
}
