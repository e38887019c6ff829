/*
 * Hosts a WebView that loads the URL found under item_key in the fragment arguments, with
 * JavaScript on and a progress bar fed by the chrome client. initView wires settings, clients and
 * the first load, reading the three hook methods once. goBack lets the host route the back key
 * into page history. onDestroyView destroys the WebView and drops it, so later goBack calls return
 * false.
 */
package com.ixdetro.emoji.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.BaseFragment;

/**
 * Shows the page whose URL is the "item_key" argument. Subclasses choose the client, the zoom
 * and whether the progress bar shows only on the first load.
 */
public class WebFragment extends BaseFragment {
    /**
     * Protected so subclasses can reach the page; null before initView and after onDestroyView.
     */
    protected WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Set the first time any load reaches 100 and never cleared, so later loads in this view can
     * skip the bar.
     */
    private boolean mFirstLoaded;

    @Override
    protected int getResLayoutId() {
        return R.layout.web_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.web_progress_bar);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Both zoom settings follow the same hook, so zoom gestures and built-in controls are on
        // or off together.
        settings.setSupportZoom(isSupportZoom());
        settings.setBuiltInZoomControls(isSupportZoom());
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example with showProgressOnlyFirst true: the first page shows 10, then 50, then
                // hides at 100. A later link's 30 is ignored because mFirstLoaded is already set,
                // so the bar stays hidden.
                if (newProgress >= 100) {
                    mFirstLoaded = true;
                    mProgressBar.setVisibility(View.GONE);
                } else if (!(showProgressOnlyFirst() && mFirstLoaded)) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        // Without arguments or without the key, nothing is loaded and the WebView stays blank.
        String url = getArguments() == null ? null : getArguments().getString("item_key");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    protected JsWebViewClient getWebViewClient() {
        return new JsWebViewClient();
    }

    protected boolean showProgressOnlyFirst() {
        return false;
    }

    protected boolean isSupportZoom() {
        return true;
    }

    /**
     * Steps back in the page history; false when there is nothing to go back to.
     */
    public boolean goBack() {
        // The null check covers calls made after onDestroyView.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
