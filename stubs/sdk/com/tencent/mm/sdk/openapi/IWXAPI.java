/*
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk), which no registry serves.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /**
     * Only sendReq here; WeChat's IWXAPI also has registerApp and isWXAppInstalled.
     */
    boolean sendReq(SendMessageToWX.Req req);
}
