package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's send request (a share service that is not rebuilt here). */
public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
	}
}
