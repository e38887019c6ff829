/*
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk), which no registry serves.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The content of a message: an emoji file or a web page. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    /**
     * IMediaObject is empty here; WeChat's declares type, serialize and checkArgs.
     */
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
