/*
 * Drives the store screen's WebViewClient by hand to check how it routes links and how back
 * behaves. setup runs the full lifecycle, which makes the first load. History entries are pushed
 * by hand between calls, because the shadow WebView records loads but builds no history. Order
 * matters: item links load in place until the item app's package and a resolver entry for its view
 * intent are registered; after that, the same kind of link starts that app.
 */
package com.ixdetro.emoji.store;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.emoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store screen (Robolectric's WebView loads nothing, so no page is fetched).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Item page prefix; each call appends an item id such as 42 or 77.
     */
    private static final String ITEM = "http://h5.m.taobao.com/awp/core/detail.htm?id=";

    @Test
    public void storeOpensItemLinksAndGoesBackInHistoryFirst() {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("http://s.ixdetro.com/live/acgn/", shadowWebView.getLastLoadedUrl());
        // Robolectric's WebView loads nothing; the history a page load would add is pushed here.
        shadowWebView.pushEntryToHistory("http://s.ixdetro.com/live/acgn/");
        WebViewClient client = shadowWebView.getWebViewClient();

        // No Taobao app: the item loads in place.
        assertTrue(client.shouldOverrideUrlLoading(webView, ITEM + "42"));
        assertEquals(ITEM + "42", shadowWebView.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowWebView.pushEntryToHistory(ITEM + "42");

        // With the Taobao app installed, the item is handed to it.
        PackageManager pm = activity.getPackageManager();
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Both the installed package and a resolver entry for the app's view intent are
        // registered, so either check the screen makes finds the app.
        shadowOf(pm).installPackage(taobao);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.taobao.taobao";
        resolveInfo.activityInfo.name = "com.taobao.DetailActivity";
        // The app link expected for item 77, matched against the started intent's data.
        String taobaoUrl = "taobao://item.taobao.com/item.htm?id=77&ug=#detail";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(taobaoUrl)), resolveInfo);

        assertTrue(client.shouldOverrideUrlLoading(webView, ITEM + "77"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(taobaoUrl, started.getDataString());
        assertEquals("com.taobao.taobao", pm.resolveActivity(started, 0).activityInfo.packageName);
        // Handing off leaves the web view where it was, on item 42.
        assertEquals(ITEM + "42", shadowWebView.getLastLoadedUrl());

        // alipay.com and any other link also load in place.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://m.alipay.com/pay"));
        assertEquals("https://m.alipay.com/pay", shadowWebView.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://s.ixdetro.com/live/acgn/2"));
        assertEquals("http://s.ixdetro.com/live/acgn/2", shadowWebView.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back steps back in the page history first, then closes the screen.
        pressBack(activity);
        assertEquals("http://s.ixdetro.com/live/acgn/", webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private void pressBack(StoreActivity activity) {
        // Both key down and key up are dispatched as in a real press, so the screen reacts
        // whichever of the two it acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
