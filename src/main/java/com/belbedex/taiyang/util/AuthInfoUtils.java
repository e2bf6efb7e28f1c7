/*
 * Builds the authentication JSON that carries token, sid and timestamp. It takes a fresh timestamp
 * from RequestTimeUtil, loads an empty secretKey or username on BaseApplication from the user-info
 * preferences, then MD5-hashes and Base64-encodes the values.
 */
package com.belbedex.taiyang.util;

import android.content.Context;
import android.util.Log;

import com.belbedex.taiyang.BaseApplication;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证信息
 */
public class AuthInfoUtils {

	/**
	 * 生成认证信息
	 * @param ctx 上下文
	 * @return 包含token、sid和timestamp的JSON对象
	 */
	public static JSONObject initStr(Context ctx){
		// This must run first so that timestamp is current; that same value goes into both the
		// token and the JSON.
		RequestTimeUtil.onCurTime();
		long timer = RequestTimeUtil.timestamp;
		Log.d("message","timestamp>>>>>>>>>>>>>>>>"+RequestTimeUtil.timestamp);
		//获取登录返回得secretKey
		if(BaseApplication.getInstance().secretKey.equals("")){
			// If ctx is null, the preferences are skipped and the current value is used unchanged.
			if(ctx != null)
				BaseApplication.getInstance().secretKey=Utils.getUserInfoPreference(ctx).getString("secretKey", "");
		}
		//获取登录返回的用户名
		if(BaseApplication.getInstance().username.equals("")){
			if(ctx != null)
				BaseApplication.getInstance().username=Utils.getUserInfoPreference(ctx).getString("username", "");
		}
		// For key k, user u and time 123, the token is Base64 of MD5("ku123"); the sid depends
		// only on the username.
		String tokenStr = BaseApplication.getInstance().secretKey+BaseApplication.getInstance().username+timer;
		String token = new String(Base64.encodeBase64(ToolMD5.MD5(tokenStr).getBytes()));
		Log.i("message","token>>>>>"+token);
		String sid = new String(Base64.encodeBase64(ToolMD5.MD5(BaseApplication.getInstance().username).getBytes()));
		Log.i("message","sid>>>>>"+sid);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("sid", sid);
			jsonObject.put("timestamp", timer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
