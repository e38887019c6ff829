/*
 * Opens the screen for the user's own pages. launch starts it from any context, and onCreate hands
 * a new OwnFragment to SignleFragmentActivity.launchFragment, which puts it in
 * R.id.fragment_container.
 */
package com.ixdetro.emoji.user.own;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.SignleFragmentActivity;

/**
 * Hosts OwnFragment: the logged-in user's own pages.
 */
public class OwnActivity extends SignleFragmentActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, OwnActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before launchFragment, because the replace transaction needs
        // R.id.fragment_container from own_activity.
        setContentView(R.layout.own_activity);
        launchFragment(OwnFragment.newInstance());
    }
}
