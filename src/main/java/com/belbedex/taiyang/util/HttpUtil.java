/*
 * Returns the HttpUtils client held in HttpProtocol's static field, so callers share that one
 * client.
 */
package com.belbedex.taiyang.util;

import com.lidroid.xutils.HttpUtils;

/**
 * 全局共用的网络请求客户端（即 HttpProtocol 中的那一个）
 */
public class HttpUtil {

	public static HttpUtils getHttpUtils() {
		return HttpProtocol.httpUtils;
	}
}
