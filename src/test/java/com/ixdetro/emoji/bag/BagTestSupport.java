package com.ixdetro.emoji.bag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the bag tests: start screens as the app does, find views, seed Fresco's cache.
 */
class BagTestSupport {

    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowApplication shadowApp() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Runs what is due on the main looper, including a layout frame. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(c);
        idle();
        return c.get();
    }

    /** The screen the activity asked to open next, started. */
    <T extends Activity> T startNext(Activity from, Class<T> type) {
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    /** The main shell on its home tab, with the first page of bags shown. */
    HomeFragment startHome() {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        final HomeFragment home = NavFragmentManager.getHomeFragment();
        AppTestSupport.waitFor("home bags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !home.getItems().isEmpty();
            }
        });
        idle();
        return home;
    }

    void destroyAll() {
        for (ActivityController<?> c : mControllers) {
            c.pause().stop().destroy();
        }
        mControllers.clear();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add((V) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(findAll(group.getChildAt(i), type));
            }
        }
        return out;
    }

    static <V extends View> V findFirst(View root, Class<V> type) {
        List<V> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The bag as the server gives it (res.bag of the bag's emoji list). */
    static BagBean serverBag(String id) {
        RequestParams params = new RequestParams();
        params.put("limit", "1");
        RootBean root = AppTestSupport.await(EmojiObservable.getBagEmojiDatas(id, params));
        return new Gson().fromJson(root.getRes().get("bag"), BagBean.class);
    }

    /** The bag screen's intent for the server's bag, as BagEmojiActivity.launch builds it. */
    static Intent bagScreenIntent(String id) {
        return new Intent(app(), BagEmojiActivity.class).putExtra("item_key", serverBag(id));
    }

    /** Puts bytes into Fresco's main disk cache under the key FrescoUtil uses, as an image load would. */
    static void putInFrescoCache(String url, final byte[] bytes) throws IOException {
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)));
        ImagePipelineFactory.getInstance().getMainDiskStorageCache().insert(key, new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(bytes);
            }
        });
    }
}
