package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's app data object (a share service that is not rebuilt here). */
public class WXAppExtendObject {
	public byte[] fileData;
	public String extInfo;
}
