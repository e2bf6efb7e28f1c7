/*
 * Keeps a clock seeded from the server. onCurTime posts to the CURTIME endpoint, reads "timestamp"
 * from the JSON reply into curTime, and then calls onSetTimer, which schedules a task on the
 * shared Timer that advances the value once a second and copies it into timestamp. Both fields are
 * static and are written from the HTTP callback and from the Timer thread.
 */
package com.belbedex.taiyang.util;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTimeUtil {
	
	public static long curTime;
	public static long timestamp;
	
	public static Timer mTimer = new Timer();

	public static  void onCurTime(){
		RequestParams params = new RequestParams(); 
	       HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.CURTIME, params, new RequestCallBack<String>() { 

	           @Override 
	           public void onFailure(HttpException arg0, String arg1) { 
	        	   Log.e("message", "onCurTime>>>>>fail");
	           } 

	           @Override 
	           public void onSuccess(ResponseInfo<String> responseInfo) { 
	        	   Log.i("message", "onCurTime>>>>>"+responseInfo.result);
	            	try {
	        			JSONObject json = new JSONObject(responseInfo.result);
	        			// A missing or non-numeric "timestamp" throws JSONException, and
	        			// onSetTimer is then skipped, so any clock already running keeps its old
	        			// value.
	        			curTime = json.getLong("timestamp");
	        			
	        			onSetTimer();
	        		} catch (JSONException e) {
	        			e.printStackTrace();
	        		}
	           } 
	       }); 
	}
	
	
	
	private static TimerTask task;

	private static synchronized void onSetTimer() {
		// Each successful onCurTime call reseeds the clock and replaces the previous task, so the
		// clock always advances one step a second.
		timestamp = curTime;
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				// This is a post-increment, so timestamp takes the value before the increment and
				// curTime moves ahead: with curTime at 100, one run leaves timestamp at 100 and
				// curTime at 101.
				timestamp = curTime ++;

			}
		};
		// The first run comes after 1000 ms and later runs every 1000 ms; Timer.schedule with a
		// period uses fixed delay, so late runs push back the ones after them.
		mTimer.schedule(task, 1000, 1000);
	}

}
