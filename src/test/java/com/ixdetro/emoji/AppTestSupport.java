/*
 * Shared helpers for Robolectric tests of the app against a local StubServer serving stubs/server.
 * startServer runs the server once per JVM and points HttpConfig at it through a system property.
 * Server-backed helpers such as serverBag, login and records call it first, so tests need no setup
 * order. waitFor and await poll with short sleeps while idling the main looper, which lets Rx work
 * posted back to the main thread finish. An instance tracks the activities it starts so destroyAll
 * can tear them down after each test; the static helpers keep no state apart from system
 * properties.
 */
package com.ixdetro.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.event.LoginSuccessEvent;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.observable.UserObservable;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.login.qq.QQLoginManager;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.list.GridsFragment;
import com.ixdetro.stub.server.StubServer;
import com.tencent.tauth.Tencent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers shared by every area's tests:
 * - {@link #startServer()}: the stand-in server (stubs/server) on a free port, once per JVM;
 *   sets the system property emoji.server that HttpConfig reads.
 * - {@link #waitFor}, {@link #await}: wait for async (Rx) work while idling Robolectric's main looper.
 * - {@link #login}: log a user in by calling the server and UserLoginManager as the app does;
 *   {@link #loginThroughQQ}: through the app's QQ login itself.
 * - {@link #records}: what the server recorded (collects, unlocks, comments, uploads, sends, ...).
 * - {@link #serverBag}, {@link #bagScreenIntent}: a bag as the server gives it, and its bag screen.
 * An instance starts screens as the app does and destroys them after the test ({@link #destroyAll}).
 */
public class AppTestSupport {
    /** Set once the server runs; survives Robolectric's per-sandbox class loading. */
    private static final String STARTED_PROPERTY = "emoji.stub.server.started";
    /**
     * Used by await and the failing waitFor overload, and by StartApp's polling.
     */
    public static final long DEFAULT_TIMEOUT_MS = 10000;

    /**
     * Only activities built through controller are recorded here; destroyAll walks this list and
     * then clears it.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper, including a layout frame. */
    public static void idle() {
        // idleFor advances the paused looper's clock by 40 ms, so delayed posts due within that
        // window also run, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    /** Creates, starts and resumes the screen the intent names (null: type itself). */
    public <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // A null intent is replaced by an explicit one for type, so the component check below
        // always has a component to read.
        if (intent == null) {
            intent = new Intent(app(), type);
        }
        // Fails fast when a given intent targets a different class than type. An intent without a
        // component throws a NullPointerException here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives create, start, resume and making the window visible. The idle that follows
        // lets posted work and the first layout run before the caller inspects the screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(c);
        idle();
        return c;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** The screen the activity asked to open next, started. */
    public <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so a second call sees the next
        // started intent, if any.
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    /** Destroys the screens started so far (tab fragments are cached process-wide). */
    public void destroyAll() {
        for (ActivityController<?> c : mControllers) {
            // Screens that are already destroyed are skipped, so each controller is taken down
            // only once.
            if (!c.get().isDestroyed()) {
                // Walks the lifecycle backwards through pause and stop before destroy, as a real
                // teardown would.
                c.pause().stop().destroy();
            }
        }
        mControllers.clear();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        // Depth-first pre-order: the root comes before its descendants and earlier children before
        // later ones, so findFirst returns the root itself when it matches.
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

    public static <V extends View> V findFirst(View root, Class<V> type) {
        List<V> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The fragment of exactly this class the manager holds. */
    public static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            // Compares the exact class, so a subclass of type is not returned; null entries in the
            // manager's list are skipped.
            if (f != null && f.getClass() == type) {
                return type.cast(f);
            }
        }
        // Throws rather than returning null, so a missing fragment fails the test at this call.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the grid has its first page. */
    public static void waitNotEmpty(final GridsFragment<?> grid) {
        waitFor(grid.getClass().getSimpleName() + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Read after each main-looper idle, so items delivered on the main thread count as
                // soon as they arrive.
                return !grid.isEmpty();
            }
        });
    }

    /** The bag as the server gives it (res.bag of the bag's emoji list). */
    public static BagBean serverBag(String id) {
        startServer();
        RequestParams params = new RequestParams();
        // limit 1 keeps the reply small; only its res.bag object is used.
        params.put("limit", "1");
        RootBean root = await(EmojiObservable.getBagEmojiDatas(id, params));
        // Gson maps the bag element into BagBean, so JSON fields that BagBean doesn't declare are
        // dropped.
        return new Gson().fromJson(root.getRes().get("bag"), BagBean.class);
    }

    /** The bag screen's intent for the server's bag, as BagEmojiActivity.launch builds it. */
    public static Intent bagScreenIntent(String id) {
        // Calls serverBag, so building the intent needs the server and blocks until the bag
        // arrives.
        return new Intent(app(), BagEmojiActivity.class).putExtra("item_key", serverBag(id));
    }

    /** Puts bytes into Fresco's main disk cache under the key FrescoUtil uses, as an image load would. */
    public static void putInFrescoCache(String url, final byte[] bytes) throws IOException {
        // The key is derived from a plain ImageRequest for this URI, so a later image load of url
        // finds these bytes on disk without a download.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)));
        // insert runs the WriterCallback to fill the cache entry; an IOException thrown while
        // writing reaches the caller.
        ImagePipelineFactory.getInstance().getMainDiskStorageCache().insert(key, new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(bytes);
            }
        });
    }

    /**
     * Starts the stand-in server on a free port (first call in the JVM) and points
     * HttpConfig at it. Returns its base url, "http://127.0.0.1:PORT/".
     */
    public static synchronized String startServer() {
        // The JVM-wide property, unlike a static field, is shared by every sandbox's copy of this
        // class, so later calls reuse the first server's url.
        String url = System.getProperty(STARTED_PROPERTY);
        if (url == null) {
            try {
                // Port 0 lets the system pick a free port; the server's files are read from
                // stubs/server relative to the working directory.
                StubServer server = new StubServer(new File("stubs/server")).start(0);
                url = server.getBaseUrl();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            // The url is recorded only after a successful start, so a failed start is retried on
            // the next call.
            System.setProperty(STARTED_PROPERTY, url);
        }
        // Set on every call, not only the first, so HttpConfig points at the server again even if
        // a test changed or cleared this property.
        System.setProperty(HttpConfig.SERVER_PROPERTY, url);
        return url;
    }

    /** Base url of the running server (starts it if needed). */
    public static String serverUrl() {
        return startServer();
    }

    /**
     * Idles the main looper and sleeps briefly until the condition holds or timeoutMs passes.
     * Returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
        // Wall-clock deadline. The condition is always checked at least once, even when timeoutMs
        // is 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling before each check runs main-thread callbacks, such as Rx results observed on
            // the main thread, that the condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception e) {
                // An exception from the condition ends the wait at once as a test failure instead
                // of counting as false.
                throw new AssertionError(e);
            }
            // Example: with 10000 ms and 20 ms sleeps, the condition is tried at most about 500
            // times before false is returned.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption, and
                // gives up as if the condition did not hold.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** {@link #waitFor(Callable, long)} with the default timeout; fails the test on timeout. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        if (!waitFor(condition, DEFAULT_TIMEOUT_MS)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * Subscribes and waits (idling the main looper) for the first item, or the completion
     * (then null). An error is rethrown as is (RuntimeException) or wrapped.
     */
    public static <T> T await(Observable<T> observable) {
        final AtomicReference<T> item = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // AtomicReferences let the subscriber, which may run on another thread, hand its results
        // to this polling thread.
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        // first() limits the stream to one item and turns an empty completion into a
        // NoSuchElementException, which is mapped to null below.
        Subscription subscription = observable.first().subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
                done.set(true);
            }

            @Override
            public void onNext(T t) {
                item.set(t);
            }
        });
        boolean finished = waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get();
            }
        }, DEFAULT_TIMEOUT_MS);
        // Unsubscribing also covers the timeout case, where the source may still be running.
        subscription.unsubscribe();
        if (!finished) {
            throw new AssertionError("observable gave no answer in " + DEFAULT_TIMEOUT_MS + " ms");
        }
        Throwable e = error.get();
        // Checked before the RuntimeException branch because NoSuchElementException is itself a
        // RuntimeException.
        if (e instanceof java.util.NoSuchElementException) {
            return null;
        }
        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }
        if (e != null) {
            throw new RuntimeException(e);
        }
        // Also returns null when the stream's single item was null.
        return item.get();
    }

    /**
     * Logs the QQ user with this openid in as the app's login does: the server's QQ login
     * (UserObservable.qqLogin), then UserLoginManager.loginSuccess, HttpConfig.resetSession and
     * a LoginSuccessEvent. Starts the server if needed. Returns the user.
     */
    public static UserBean login(String openid) {
        startServer();
        // The token is built from the openid, so the same openid always sends the same pair to the
        // server.
        UserObservable.LoginResult result = await(UserObservable.qqLogin(openid, "token-" + openid));
        Context context = RuntimeEnvironment.getApplication();
        UserLoginManager.loginSuccess(context, result.getSession(), result.getUser());
        HttpConfig.resetSession(result.getSession());
        // The event is posted after the user and session are stored, so subscribers reacting to it
        // find the login already in place.
        RxBus.getDefault().post(new LoginSuccessEvent(result.getUser()));
        // Idling lets main-thread subscribers of LoginSuccessEvent run before the user is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result.getUser();
    }

    /**
     * Logs in through the app's own QQ login (QQLoginManager with the Tencent stand-in answering
     * openid and a token) from the given activity; waits until the app holds the user.
     */
    public static UserBean loginThroughQQ(Activity activity, String openid) {
        startServer();
        // The token follows the same token-openid pattern as login and serverLogin, so either way
        // the server sees the same pair.
        Tencent.setLoginAnswer(openid, "token-" + openid);
        QQLoginManager.login(activity);
        // Waits on UserLoginManager.isLogin, so a user who was already logged in before the call
        // passes the wait at once; call logout first when that matters.
        waitFor("QQ login of " + openid, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserLoginManager.isLogin();
            }
        });
        return UserLoginManager.getUser();
    }

    /** Only the server side of a login: a fresh session for openid, app state untouched. */
    public static UserObservable.LoginResult serverLogin(String openid) {
        startServer();
        // The returned session can be used for requests as another user without touching
        // UserLoginManager or HttpConfig.
        return await(UserObservable.qqLogin(openid, "token-" + openid));
    }

    /** Clears the app's login and session. */
    public static void logout() {
        // Both the stored login and HttpConfig's session are reset, so the app's login state and
        // its request session stay in step.
        UserLoginManager.logout(RuntimeEnvironment.getApplication());
        HttpConfig.resetSession("");
    }

    /**
     * What the server recorded, oldest first; kind is one of login, collect_bag, uncollect_bag,
     * unlock, create_bag, upload, collect_emoji, uncollect_emoji, comment, send (null = all).
     * Each record has kind, user (uid or null) and the bag / emoji / item it concerns.
     */
    public static JsonArray records(String kind) {
        String url = startServer() + "_records" + (kind == null ? "" : "?kind=" + encode(kind));
        // The reply is decoded as UTF-8 JSON and the list is taken from res.data; a reply of
        // another shape fails with an exception.
        JsonObject root = JsonParser.parseString(new String(download(url), StandardCharsets.UTF_8)).getAsJsonObject();
        return root.getAsJsonObject("res").getAsJsonArray("data");
    }

    private static String encode(String s) {
        try {
            // UTF-8 is always supported, so the catch turns a checked exception that can't occur
            // into an AssertionError.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes the server gives for url. */
    public static byte[] download(String url) {
        try {
            // Any failure, including an error status that makes openStream throw, becomes an
            // AssertionError naming the url.
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new AssertionError("GET " + url + " failed", e);
        }
    }
}
