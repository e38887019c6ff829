/*
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk), which no registry serves, and for the
 * WeChat app. sendReq records each request; nothing leaves the phone.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static final List<SendMessageToWX.Req> sRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Ignores context and appId, and sendReq always returns true; WeChat's returns false when
        // it cannot send.
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                sRequests.add(req);
                return true;
            }
        };
    }

    /** The requests sent so far, in order. */
    public static List<SendMessageToWX.Req> lastRequests() {
        return sRequests;
    }
}
