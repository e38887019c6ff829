/*
 * Stand-in for Tencent's QQ open SDK (com.tencent.tauth), which no registry serves, and for the QQ
 * app it talks to. Shares are recorded and answered with onComplete. Login answers the openid and
 * token that a test's own call set with setLoginAnswer, and onCancel when none is set, as when the
 * user backs out of QQ.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    /** Every share handed to QQ, in order: "qq" or "qzone", then its parameters. */
    public static final List<Object[]> SHARES = new ArrayList<>();

    private static String sLoginOpenId;
    private static String sLoginToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** For tests only: what the next logins answer; null openid makes them cancel. */
    public static void setLoginAnswer(String openId, String token) {
        sLoginOpenId = openId;
        sLoginToken = token;
    }

    /**
     * Always false and never calls the listener; Tencent's SDK uses this to hand QQ's result to
     * the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Answers reach the listener when the request is made; there is no pending result here.
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (sLoginOpenId == null) {
            // Answers at once on the caller's thread, before login returns; Tencent's SDK answers
            // later, after QQ returns.
            listener.onCancel();
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("openid", sLoginOpenId);
            answer.put("access_token", sLoginToken);
            answer.put("expires_in", "7776000");
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private void share(String target, Bundle params, IUiListener listener) {
        SHARES.add(new Object[]{target, new Bundle(params)});
        listener.onComplete(new JSONObject());
    }
}
