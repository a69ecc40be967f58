package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's message (a share service that is not rebuilt here). */
public class WXMediaMessage {
	public WXAppExtendObject mediaObject;
	public String title;
	public String description;
}
