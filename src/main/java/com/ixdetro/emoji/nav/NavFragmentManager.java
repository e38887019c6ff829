/*
 * Process-wide cache of the five top-level navigation fragments. The static getters go through one
 * lazily created singleton. Each instance getter builds its fragment with newInstance on the first
 * request and returns that same object on every later call. The tabs therefore keep their fragment
 * objects for as long as the process lives.
 */
package com.ixdetro.emoji.nav;

import com.ixdetro.emoji.nav.diy.DiyFragment;
import com.ixdetro.emoji.nav.emoji.NavEmojiFragment;
import com.ixdetro.emoji.nav.home.HomeFragment;
import com.ixdetro.emoji.nav.user.NavUserFragment;
import com.ixdetro.emoji.store.StoreFragment;

public class NavFragmentManager {

    private HomeFragment mHomeFragment;
    private StoreFragment mStoreFragment;
    private DiyFragment mDiyFragment;
    private NavEmojiFragment mNavEmojiFragment;
    private NavUserFragment mNavUserFragment;

    /**
     * The JVM initialises the holder class only when getInstance first touches it, so the
     * singleton is created lazily and exactly once without explicit locking.
     */
    private static class NavFragmentManagerHolder {
        public static final NavFragmentManager INSTANCE = new NavFragmentManager();
    }

    private static NavFragmentManager getInstance() {
        return NavFragmentManagerHolder.INSTANCE;
    }

    public static HomeFragment getHomeFragment() {
        return getInstance().getNavHomeFragment();
    }

    public static StoreFragment getStoreFragment() {
        return getInstance().getNavStoreFragment();
    }

    public static DiyFragment getDiyFragment() {
        return getInstance().getNavDiyFragment();
    }

    public static NavEmojiFragment getEmojiFragment() {
        return getInstance().getNavEmojiFragment();
    }

    public static NavUserFragment getUserFragment() {
        return getInstance().getNavUserFragment();
    }

    public HomeFragment getNavHomeFragment() {
        // Lazy creation: the first call builds and stores the fragment, and every later call
        // returns the stored object, even if it has since been detached.
        if (null == mHomeFragment) {
            mHomeFragment = HomeFragment.newInstance();
        }
        return mHomeFragment;
    }

    public DiyFragment getNavDiyFragment() {
        if (null == mDiyFragment) {
            mDiyFragment = DiyFragment.newInstance();
        }
        return mDiyFragment;
    }

    public StoreFragment getNavStoreFragment() {
        if (null == mStoreFragment) {
            mStoreFragment = StoreFragment.newInstance();
        }
        return mStoreFragment;
    }

    public NavEmojiFragment getNavEmojiFragment() {
        if (null == mNavEmojiFragment) {
            mNavEmojiFragment = NavEmojiFragment.newInstance();
        }
        return mNavEmojiFragment;
    }

    public NavUserFragment getNavUserFragment() {
        if (null == mNavUserFragment) {
            mNavUserFragment = NavUserFragment.newInstance();
        }
        return mNavUserFragment;
    }
}
