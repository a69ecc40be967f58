/*
 * Fetches a URL with a GET-style request and returns the body as bytes or as UTF-8 text. Any
 * failure, including a status other than 200, returns null. Before connecting, the URL is rebuilt
 * so that non-ASCII text in the path and query is percent-encoded.
 */
package com.example.beiqingnews.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求
 */
public class HttpUtil {

	/** 返回内容；请求失败返回null */
	public static String getNetString(String url) {
		byte[] data = getImgBytesFromUrl(url);
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	/** 返回内容的字节；请求失败返回null */
	public static byte[] getImgBytesFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) encode(url).openConnection();
			// Waits 5 seconds to connect and 10 seconds between reads; a timeout ends in the catch
			// and returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Redirect and error statuses alike give null, so callers see them the same as a
			// network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4 KB chunks until the end of the stream, collecting the whole body in
			// memory.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return for a non-200 status.
				conn.disconnect();
			}
		}
	}

	/** 路径和参数中的用户文字按UTF-8百分号编码 */
	private static URL encode(String url) throws IOException, URISyntaxException {
		URL u = new URL(url);
		// The multi-argument URI constructor quotes characters that are illegal in each part, and
		// toASCIIString turns non-ASCII text into UTF-8 percent escapes. Characters that are legal
		// in a query, such as & and =, pass through unchanged. User info and the fragment are
		// dropped.
		return new URL(new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(),
				u.getQuery(), null).toASCIIString());
	}
}
