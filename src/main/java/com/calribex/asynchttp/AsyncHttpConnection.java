/*
 * Sends a form-encoded POST on a fresh background thread per call and hands the response text, URL
 * and status code to a StringResponseHandler on the main looper. A failure becomes the exception's
 * toString() and never reaches the caller as a throw.
 */
package com.calribex.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.calribex.asynchttp.support.ParamsWrapper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Function: 异步HTTP请求，结果交回主线程 <br/>
 */
public class AsyncHttpConnection {

	private static AsyncHttpConnection instance = null;

	/**
	 * Lazily creates one shared instance. Synchronized so two first calls cannot race. The
	 * instance has no fields, so all callers share nothing but the object.
	 */
	public static synchronized AsyncHttpConnection getInstance() {
		if (instance == null) {
			instance = new AsyncHttpConnection();
		}
		return instance;
	}

	/**
	 * Bpost 表单POST，结果（含连接失败）在主线程交给 handler <br/>
	 */
	public void Bpost(final String url, final ParamsWrapper params, final StringResponseHandler handler) {
		new Thread(() -> {
			URL requestUrl = null;
			String result;
			// Stays -1 when the failure happens before the server answers (bad URL, refused
			// connection). Handlers can use it to tell "no response" from an HTTP status.
			int code = -1;
			try {
				requestUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
				conn.setDoOutput(true);
				conn.getOutputStream().write(params.toString().getBytes(StandardCharsets.UTF_8));
				code = conn.getResponseCode();
				// For statuses 400 and up the body is read from the error stream. This way a
				// server message such as a 403 text reaches the handler instead of an IOException.
				InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
				result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (Exception e) {
				result = e.toString();
			}
			// Placed after the catch so the handler is called exactly once per request, on success
			// or failure.
			respond(handler, result, requestUrl, code);
		}).start();
	}

	private void respond(final StringResponseHandler handler, final String result, final URL requestUrl,
			final int code) {
		// Posting to the main looper lets handlers touch views and open dialogs.
		new Handler(Looper.getMainLooper()).post(() -> handler.onResponse(result, requestUrl, code));
	}
}
