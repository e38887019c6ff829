/*
 * Help screen activity that supplies the help fragment and the help title to the single-fragment
 * base activity.
 */
package com.ixdetro.emoji.help;

import android.content.Context;
import android.content.Intent;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.TopSignleFragmentActivity;

/**
 * 使用帮助: hosts HelpFragment under a title bar.
 */
public class HelpActivity extends TopSignleFragmentActivity {

    public static void launch(Context context) {
        // Explicit intent with no extras, started from the caller's Context.
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        return HelpFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.help_title);
    }
}
