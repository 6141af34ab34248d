/*
 * Stand-in for the WeChat OpenSDK's WXMediaMessage, written from the app's caller ShareOtherUtil:
 * built around a media object, with title, description and thumbData filled in.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** 消息里的媒体对象，如小程序 */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
    }
}
