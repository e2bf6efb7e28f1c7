/*
 * Holds the logged-in user's session in public fields shared across the app, and mirrors them to
 * the preferences from Utils.getUserInfoPreference. onCreate sets the static instance, starts
 * image loading, push messaging and crash reporting, and derives the shared fixed width and height
 * from the screen. loginSuccess fills the fields from a login response and saves them, while
 * logout blanks both the fields and the saved values and clears the login flag.
 */
package com.belbedex.taiyang;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.belbedex.taiyang.util.ImageLoaderUtil;
import com.belbedex.taiyang.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来保存全局变量
 */
public class BaseApplication extends Application {
	/**
	 * Set only in onCreate, so getInstance returns null before the application object has been
	 * created.
	 */
	private static BaseApplication instance = null;
	public String secretKey = "";
	public String username = "";
	public String names = "";
	public String userinfoids = "";
	public String usertype = "";
	public String departmentnames = "";
	public HttpUtils httpUtils;
	public StringBuilder sb = new StringBuilder();

	public float myrate;
	/**
	 * Shared width and height derived once from the display in onCreate.
	 */
	// 一些固定的宽度或者高度
	public static int pig_width;
	public static int pig_height;

	private static final String TAG = "JPush";

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		instance = this;
		ImageLoaderUtil.init(this, R.drawable.logo);
		ImageLoaderUtil.initImageLoader(getApplicationContext(),
				R.drawable.logo);
		
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
		
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Gives a 16:9 height from the screen width in integer math, then subtracts 20; a
        // 1080-pixel width gives 9*1080/16 = 607, then 587.
        pig_height = 9 * width / 16;
        pig_height = pig_height - 20;
        pig_width = width;
        
		//Bugly
        String appId = "YOUR_BUGLY_APP_ID";
        boolean isDebug = false;
        CrashReport.initCrashReport(getApplicationContext(), appId, isDebug);

	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 登陆成功
	 */
	public void loginSuccess(JSONObject json, String username) {
		// Expects "secretKey" plus nested "user" and "userInfo" entries, each read as text and
		// then parsed again as its own object.
		SharedPreferences sp = Utils.getUserInfoPreference(getApplicationContext());
		Editor edit = sp.edit();
		// The flag is saved only by the commit at the end of the try, so a missing key throws
		// JSONException and skips the commit; nothing is stored, though fields read before the
		// failing key already hold new values.
		edit.putBoolean("loginstate", true);
		try {
			secretKey = json.getString("secretKey");
			String user = json.getString("user");
			JSONObject userjson = new JSONObject(user);
			this.username = userjson.getString("username");
			userinfoids = userjson.getString("userinfoids");
			usertype = userjson.getString("usertype");
			departmentnames = userjson.getString("departmentnames");
			String userInfo = json.getString("userInfo");
			JSONObject userINfojson = new JSONObject(userInfo);
			names = userINfojson.getString("names");
			edit.putString("secretKey", secretKey);
			edit.putString("username", this.username);
			edit.putString("usertype", usertype);
			edit.putString("departmentnames", departmentnames);
			edit.putString("names", names);
			edit.putString("userinfoids", userinfoids);
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 退出登陆 */
	public void logout() {
		// Resets the same six keys that loginSuccess writes, so a later read sees empty strings
		// rather than the previous user's values.
		SharedPreferences sp = Utils.getUserInfoPreference(getApplicationContext());
		secretKey = "";
		this.username = "";
		usertype = "";
		departmentnames = "";
		names = "";
		userinfoids = "";
		Editor edit = sp.edit();
		edit.putBoolean("loginstate", false);
		edit.putString("username", "");
		edit.putString("names", "");
		edit.putString("secretKey", "");
		edit.putString("userinfoids", "");
		edit.putString("usertype", "");
		edit.putString("departmentnames", "");
		edit.commit();
	}
}
