/*
 * Sends form-encoded POSTs. HttpUrlConnectionPOST starts a new thread per call, post builds the
 * UTF-8 body and reads the whole reply, and the reply is parsed as a JSONObject. The parsed object
 * or the failure is then posted to the main looper, so listener methods always run on the UI
 * thread and may touch views.
 */
package com.pelsaza.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单 POST 请求：子线程访问网络，结果回到主线程
 */
public class HttpUtil {

	public interface RequestListener {
		// method 为请求参数里的 method
		void RequestSuccess(String method, JSONObject json) throws JSONException;

		// error 为异常的 toString()
		void RequestError(String method, String error);
	}

	/**
	 * The context is not used.
	 */
	public HttpUtil(Context context) {
	}

	public void HttpUrlConnectionPOST(final String url, final HashMap<String, String> params, final RequestListener listener) {
		// The method parameter is passed back to the listener so one listener can serve several
		// calls. It is null if params has no "method".
		final String method = params.get("method");
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A reply that is not a JSON object throws here and reaches RequestError just
					// like a network failure.
					final JSONObject json = new JSONObject(post(url, params));
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								listener.RequestSuccess(method, json);
							} catch (JSONException e) {
								Log.e("HttpUtil", method + " 解析返回数据出错: " + e);
							}
						}
					});
				} catch (final Exception e) {
					Log.e("HttpUtil", method + " 请求失败: " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.RequestError(method, e.toString());
						}
					});
				}
			}
		}).start();
	}

	private static String post(String url, HashMap<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are left out of the body entirely.
			if (entry.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			// HashMap iteration decides the parameter order, so the order in the body is not
			// fixed.
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 10 s to connect and 15 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws here for error statuses of 400 and above, so those also end
			// in RequestError.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			// In finally, the connection is released even when writing or reading throws.
			conn.disconnect();
		}
	}
}
