/*
 * Starts the main shell and returns its home fragment only once that fragment holds at least one
 * bag, so bag tests begin from a filled first page.
 */
package com.ixdetro.emoji.bag;

import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.nav.home.HomeFragment;

import java.util.concurrent.Callable;

/**
 * Steps of the bag tests: the home tab as the app opens it.
 */
class BagTestSupport extends AppTestSupport {

    /** The main shell on its home tab, with the first page of bags shown. */
    HomeFragment startHome() {
        start(MainActivity.class, null);
        final HomeFragment home = NavFragmentManager.getHomeFragment();
        // The condition reads the home fragment's items on each poll, so it passes once loading
        // has filled the list.
        waitFor("home bags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !home.getItems().isEmpty();
            }
        });
        idle();
        return home;
    }
}
