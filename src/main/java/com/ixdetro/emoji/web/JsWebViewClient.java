/*
 * A WebViewClient that keeps every followed link inside the same WebView instead of handing it to
 * another app.
 */
package com.ixdetro.emoji.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base client of the app's web pages: a followed link loads in the same WebView.
 */
public class JsWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL is handled here, after loadUrl has already
        // started it.
        view.loadUrl(url);
        return true;
    }
}
