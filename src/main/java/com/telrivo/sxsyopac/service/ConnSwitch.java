/*
 * Performs one HTTP GET on a background thread and reports the outcome on the main thread.
 * Subclasses supply parse. conn builds the query, retries I/O failures, and then posts exactly one
 * of connretrun or connError to the callback.
 */
package com.telrivo.sxsyopac.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public abstract class ConnSwitch<T> {
	public static final String CONNFAIL = "无法连接服务器";
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public interface ConnCallBack<T> {
		void connretrun(T request);

		void listcount(int count);

		void connError(String e);
	}

	protected abstract T parse(JSONObject json, String body) throws Exception;

	public void conn(final int again, String url, final ConnCallBack<T> callBack, Object... params) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// For example, ("a", 1, "b", null) yields ?a=1. An odd number of params throws on the
		// caller's thread.
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				builder.appendQueryParameter((String) params[i], String.valueOf(params[i + 1]));
			}
		}
		final String uri = builder.toString();
		new Thread() {
			@Override
			public void run() {
				String error = null;
				// Loops until an error is set or a success returns. An IOException below the again
				// limit leaves error null, so the request repeats at once. With again 2 there are
				// three attempts before CONNFAIL.
				for (int i = 0; error == null; i++) {
					try {
						// The "\\A" delimiter matches only at input start, so next() returns the
						// whole body as one token.
						String body = new Scanner(new URL(uri).openStream(), "UTF-8").useDelimiter("\\A").next();
						// Non-JSON bodies reach parse with a null json. An "error" key ends the
						// loop with that message and no retry.
						final JSONObject json = body.startsWith("{") ? new JSONObject(body) : null;
						if (json != null && json.has("error")) {
							error = json.getString("error");
						} else {
							final T result = parse(json, body);
							handler.post(new Runnable() {
								@Override
								public void run() {
									// When the response has a count, listcount runs before
									// connretrun in the same main-thread task.
									if (json != null && json.has("count")) {
										callBack.listcount(json.optInt("count"));
									}
									callBack.connretrun(result);
								}
							});
							return;
						}
					} catch (IOException e) {
						if (i >= again) {
							error = CONNFAIL;
						}
					} catch (Exception e) {
						// Parse and JSON failures are never retried. A null message becomes the
						// text "null".
						error = String.valueOf(e.getMessage());
					}
				}
				final String message = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.connError(message);
					}
				});
			}
		}.start();
	}
}
