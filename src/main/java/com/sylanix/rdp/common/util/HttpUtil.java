/*
 * Sends GET or POST requests with HttpURLConnection and reads the whole reply as UTF-8 text. Each
 * public method opens its own connection, and readContent reads the reply and then disconnects it.
 */
package com.sylanix.rdp.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP请求工具，请求和应答均为UTF-8文本
 */
public class HttpUtil {

	public static String readContentFromGet(String strUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		return readContent(conn);
	}

	/**
	 * POST请求，参数中的body作为请求体
	 */
	public static String postByHttpClient(String strUrl, Map<String, String> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			// params must hold a body entry; without one, getBytes runs on null and throws
			// NullPointerException. Closing the stream before reading the reply ends the request
			// body.
			out.write(params.get("body").getBytes(StandardCharsets.UTF_8));
		}
		return readContent(conn);
	}

	private static String readContent(HttpURLConnection conn) throws IOException {
		// For a status of 400 or above, getInputStream throws an IOException, so the caller gets
		// no error body; the finally block still disconnects.
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
