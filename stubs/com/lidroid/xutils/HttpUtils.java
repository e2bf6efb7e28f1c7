// Stand-in for xUtils 2's HttpUtils (not served by any registry): only the members the app calls.
// Sends on a background thread over HttpURLConnection and calls back on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private int connectTimeout = 15000;
	private int soTimeout = 15000;

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.connectTimeout = connTimeout;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this; // no cache is kept, so every request goes to the server
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	/**
	 * Returns nothing, so a request cannot be cancelled, unlike xUtils 2, whose send returns a
	 * handler for that.
	 */
	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	@SuppressWarnings("unchecked")
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		callBack.onStart();
		POOL.execute(new Runnable() {
			public void run() {
				try {
					byte[] body = fetch(method, url, params);
					deliver(callBack, (T) new String(body, StandardCharsets.UTF_8), null);
				} catch (Exception e) {
					deliver(callBack, null, e);
				}
			}
		});
	}

	/**
	 * autoResume and autoRename are ignored: the whole file is fetched again and written to
	 * target, where xUtils 2 can resume a partial download and rename the file. onLoading is never
	 * called, so no progress is reported.
	 */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		callBack.onStart();
		POOL.execute(new Runnable() {
			public void run() {
				try {
					byte[] body = fetch(HttpMethod.GET, url, null);
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						out.write(body);
					} finally {
						out.close();
					}
					deliver(callBack, file, null);
				} catch (Exception e) {
					deliver(callBack, null, e);
				}
			}
		});
	}

	private byte[] fetch(HttpMethod method, String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(soTimeout);
		conn.setRequestMethod(method.name());
		if (params != null && method != HttpMethod.GET) {
			byte[] form = params.toForm().getBytes(StandardCharsets.UTF_8);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			conn.disconnect();
			throw new HttpException(code, conn.getResponseMessage());
		}
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}

	private static <T> void deliver(final RequestCallBack<T> callBack, final T result, final Exception error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (error == null) {
					callBack.onSuccess(new ResponseInfo<T>(result));
				} else {
					HttpException e = error instanceof HttpException ? (HttpException) error
							: new HttpException(0, String.valueOf(error));
					callBack.onFailure(e, e.getMessage());
				}
			}
		});
	}
}
