/*
 * Holds shared helpers: access to the user info preferences file, one app-wide loading dialog kept
 * in a static field, and a handler that turns server result codes into toasts and, for some codes,
 * a forced logout.
 */
package com.belbedex.taiyang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.view.LoadingDialog;

public class Utils {

	/**
	 * Shared by every caller. startProgressDialog creates it only when it is null, and
	 * stopProgressDialog dismisses it and sets it back to null, so the next start builds a new one
	 * for the given context.
	 */
	public static LoadingDialog progressDialog = null;
	
	/**获取用户信息的SharedPreferences*/
	public static SharedPreferences getUserInfoPreference(Context mContext){
		SharedPreferences preference = mContext.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		return preference;
	}
	
	/**
	 * 开启进度dialog
	 */
	public static void startProgressDialog(Context mContext) {
		Log.e("lx", "--------Utils-------startProgressDialog--------");
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(mContext);
			progressDialog.setMessage("Loading...");
		}
		progressDialog.show();

	}

	/**
	 * 停止进度dialog
	 */
	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 对接口返回的resultcode进行操作
	 * @param resultcode
	 */
	public void statuscode(String resultcode,Activity mContext){
		 
		// A null code, or any code not listed below, does nothing. For 20002 or 20003 the app logs
		// out, opens LoginActivity with flag "logout" and finishes the calling activity; 10002 and
		// 10003 both show the password error.
		if (resultcode!=null) {
		if (resultcode.equals("99999")) {
		       Toast.makeText(mContext, mContext.getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
		}else if (resultcode.equals("20002")||resultcode.equals("20003")) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().logout();
			Intent intent=new Intent(mContext,LoginActivity.class);
			intent.putExtra("flag", "logout");
			mContext.startActivity(intent);
			mContext.finish();
		}else if (resultcode.equals("20005")) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.time_outs), Toast.LENGTH_SHORT).show();
			RequestTimeUtil.onCurTime();
		}else if(resultcode.equals("10003")){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.password_error), Toast.LENGTH_SHORT).show();
		}else if(resultcode.equals("10002")){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.password_error), Toast.LENGTH_SHORT).show();                   
		}
		}
}

}
