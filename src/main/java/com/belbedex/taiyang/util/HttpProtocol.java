/*
 * Sends GET, DELETE and POST requests through one shared xUtils HttpUtils, and results go back
 * through the caller's RequestCallBack. sendGet and sendPost run the same work on a pool from
 * ThreadManager instead of the calling thread. Before each POST, isNetworkAvailable checks
 * connectivity; if it finds none, a toast is posted to the main thread, and the request is still
 * sent either way.
 */
package com.belbedex.taiyang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;

/**
 * 网络请求类
 */
public class HttpProtocol {
	/**
	 * Every method uses this one instance, so settings made on it, such as the cache expiry in
	 * sendGetHttp, stay in effect for later requests.
	 */
	public static HttpUtils httpUtils = new HttpUtils(10000);

	public static void sendGetHttp(String url,RequestCallBack<String> callBack){
			// Applied to the shared instance before every GET, so it also stays set for any
			// request that follows.
			httpUtils.configCurrentHttpCacheExpiry(5000);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	
	public static void sendDeleteHttp(String url ,RequestCallBack<String> callBack){
		httpUtils.send(HttpRequest.HttpMethod.DELETE, url, callBack);
	}
	
	public static void sendPostHttp(String url,RequestParams params,RequestCallBack<String> callBack){
		// The application context is used because the POST may run off the main thread, with no
		// Activity at hand.
		if(! isNetworkAvailable(BaseApplication.getInstance().getApplicationContext())){
			final Context context =BaseApplication.getInstance().getApplicationContext();
			// Shown on the main thread, since sendPost calls this from a pool thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BaseApplication.getInstance().getApplicationContext(), context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			});
			}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
	
    /**
     * Returns true at the first network whose state is CONNECTED; a null ConnectivityManager or a
     * null or empty array gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
    	boolean isAvailable = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
                NetworkInfo[] ai = conn.getAllNetworkInfo();
                if (ai != null && ai.length > 0) {
                        for (int i = 0; i < ai.length; i++) {
                                if (ai[i].getState() == NetworkInfo.State.CONNECTED) {
                                        isAvailable = true;
                                        break;
                                }
                        }

                }
        }
        return isAvailable;
	}
	
	/**
	 * 使用线程池get方式,请求网络
	 * @param url
	 * @param callBack
	 */
	public static void sendGet(final String url,final RequestCallBack<String> callBack){
		// Each call gets the long pool from ThreadManager and queues the request, so sendGet
		// returns before anything is sent.
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				
				sendGetHttp(url, callBack);

			}
		});
	}
	
	/**
	 * 使用线程池post方式,请求网络
	 * @param url
	 * @param callBack
	 */
	public static void sendPost(final String url,final RequestParams params,final RequestCallBack<String> callBack){
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				
				sendPostHttp(url, params, callBack);

			}
		});
	}
}
