/*
 * Runs one blocking HTTP request on whatever thread executes the Runnable, then posts the body
 * text to a Handler in a Message whose what tells the receiver which request answered.
 * GetDataThread holds the fields and run. putDataThread only switches method to PUT and sets a
 * body, which makes request send JSON. Every failure, including a status outside 2xx, arrives as
 * an empty string, never as an exception.
 */
package com.jaldevex.BaseClass;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.os.Handler;

/**
 * 网络请求线程: 结果(UTF-8 文本, 失败时为 "")以 Message 发给 Handler
 */
public class NetThread {

	/** GET 请求 */
	public static class GetDataThread implements Runnable {
		final Handler handler;
		final String url;
		final int what;
		/**
		 * Not final so the PUT subclass can set it in its constructor, before run.
		 */
		String method = "GET";
		String body;

		public GetDataThread(Handler handler, String url, int what) {
			this.handler = handler;
			this.url = url;
			this.what = what;
		}

		public void run() {
			// sendToTarget delivers on the Handler's own looper thread, so the receiver may touch
			// views there.
			handler.obtainMessage(what, request(method, url, body)).sendToTarget();
		}
	}

	/** PUT 请求 */
	public static class putDataThread extends GetDataThread {
		public putDataThread(Handler handler, String url, String body, int what) {
			super(handler, url, what);
			this.method = "PUT";
			this.body = body;
		}
	}

	static String request(String method, String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			// A 404 or 500 gives the same result as a network error.
			if (connection.getResponseCode() / 100 != 2) {
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
