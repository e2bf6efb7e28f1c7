/*
 * Wraps one static HttpUtils instance that init creates and configures, and that post, get,
 * upLoadFile and downloadFile all send through. init must run before any of them, since they use
 * httpUtils without a null check.
 */
package com.belbedex.taiyang.util;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class XutilsHelper{
	public static final String MARK = "message";// 用于调试的mark

	private static final String TAG = HttpUtils.class.getSimpleName();
	public static HttpUtils httpUtils;
	public Context context;

	public XutilsHelper() {
	}

	public XutilsHelper(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		// The timeouts are applied again on each init call, even when the instance already exists.
		httpUtils.configSoTimeout(60000);
		httpUtils.configTimeout(5000);
	}

	// post
	public static synchronized void post(String url, RequestParams params, RequestCallBack callBack) {
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);

	}

	// get
	public static synchronized void get(String url, RequestCallBack callBack) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);

	}

	// upLoadFile
	public static synchronized void upLoadFile(String url, RequestParams reqparams, RequestCallBack callBack) {
		httpUtils.send(HttpRequest.HttpMethod.POST, url, reqparams, callBack);
	}

	/**
	 * 请求失败时提示网络连接失败
	 */
	public class CallBack<T> extends RequestCallBack<T> {
		@Override
		public void onFailure(HttpException arg0, String arg1) {	
			// CallBack is an inner class, so this toast uses the context of the XutilsHelper it
			// was created from, which only the constructor taking a Context sets.
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(ResponseInfo<T> responseInfo) {
			
		}
	}

	// 文件下载
	public static void downloadFile(String url, String sdcardPath, RequestCallBack<File> callBack) {
		// Both boolean options of HttpUtils.download are turned on for every download.
		httpUtils.download(url, sdcardPath, true, true, callBack);

	}

}
