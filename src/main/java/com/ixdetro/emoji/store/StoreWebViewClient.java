/*
 * Decides where links clicked in the store page open. Product detail links go to the app named by
 * TAOBAO_PACKAGE through a deep link if that app is installed, and otherwise load in the WebView.
 * Links containing the payment domain load directly, and all other links fall back to
 * JsWebViewClient.
 */
package com.ixdetro.emoji.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.ixdetro.emoji.web.JsWebViewClient;

public class StoreWebViewClient extends JsWebViewClient {
    private static final String TAOBAO_MOBILE_HEADER = "taobao://item.taobao.com/item.htm?id=";
    private static final String TAOBAO_MOBILE_TAILER = "&ug=#detail";
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private Context mContext;

    public StoreWebViewClient(Context ctx) {
        mContext = ctx;
    }

    public boolean isTaobaoInstalled() {
        if (mContext != null) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // leads to the false return below; a null context also gives false.
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(TAOBAO_PACKAGE, 0);
                if (pi != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void launchTaobaoDetail(String id) {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // For id "12345" the data URI is TAOBAO_MOBILE_HEADER + "12345" +
            // TAOBAO_MOBILE_TAILER.
            String url = TAOBAO_MOBILE_HEADER + id + TAOBAO_MOBILE_TAILER;
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both intercepted branches keep true, which tells the WebView that the client has handled
        // the URL itself.
        boolean load = true;
        if (url.contains("http://h5.m.taobao.com/awp/core/detail.htm")) {
            // The id is everything after the first "=". So ".../detail.htm?id=42" gives "42", any
            // later parameters stay part of the id, and a URL with no "=" yields the whole URL.
            String id = url.substring(url.indexOf("=") + 1);
            if (isTaobaoInstalled()) {
                launchTaobaoDetail(id);
            } else {
                view.loadUrl(url);
            }
        } else if (url.contains("alipay.com")) {
            view.loadUrl(url);
        } else {
            load = super.shouldOverrideUrlLoading(view, url);
        }
        return load;
    }
}
