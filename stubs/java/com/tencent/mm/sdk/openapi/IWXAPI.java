package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API (a share and sign-in service that is not rebuilt here): only
 * the members this app calls.
 */
public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
