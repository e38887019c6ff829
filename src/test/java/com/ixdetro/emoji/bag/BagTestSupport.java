package com.ixdetro.emoji.bag;

import android.content.Intent;

import com.google.gson.Gson;
import com.ixdetro.emoji.AppTestSupport;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.nav.home.HomeFragment;
import com.ixdetro.emoji.util.http.RequestParams;

import java.util.concurrent.Callable;

/**
 * Steps of the bag tests: the home tab and the bag screen as the app opens them.
 */
class BagTestSupport extends AppTestSupport {

    /** The main shell on its home tab, with the first page of bags shown. */
    HomeFragment startHome() {
        start(MainActivity.class, null);
        final HomeFragment home = NavFragmentManager.getHomeFragment();
        waitFor("home bags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !home.getItems().isEmpty();
            }
        });
        idle();
        return home;
    }

    /** The bag as the server gives it (res.bag of the bag's emoji list). */
    static BagBean serverBag(String id) {
        RequestParams params = new RequestParams();
        params.put("limit", "1");
        RootBean root = await(EmojiObservable.getBagEmojiDatas(id, params));
        return new Gson().fromJson(root.getRes().get("bag"), BagBean.class);
    }

    /** The bag screen's intent for the server's bag, as BagEmojiActivity.launch builds it. */
    static Intent bagScreenIntent(String id) {
        return new Intent(app(), BagEmojiActivity.class).putExtra("item_key", serverBag(id));
    }
}
