/*
 * Stand-in for the WeChat OpenSDK's WXMiniProgramObject, written from the app's caller ShareOtherUtil,
 * which fills webpageUrl, miniprogramType, userName and path.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public int miniprogramType;
    public String userName;
    public String path;
}
