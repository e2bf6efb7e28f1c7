/*
 * Login screen that either resumes a saved session or asks for credentials. onCreate reads the
 * installed version name first. If the "loginstate" preference is true, it copies the stored user
 * fields into the BaseApplication singleton and goes straight to HomePageActivity, returning
 * before any layout is set. Otherwise it starts an asynchronous version check, which shows an
 * update dialog when the server's version string differs, then inflates the layout and wires the
 * buttons. onLogin posts the trimmed name and password and branches on the server's resultcode.
 */
package com.belbedex.taiyang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.HomePageActivity;
import com.belbedex.taiyang.activity.register.RegisterActivity;
import com.belbedex.taiyang.model.VersionModel;
import com.belbedex.taiyang.util.ActivityManager;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.RequestTimeUtil;
import com.belbedex.taiyang.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These views are bound by ViewUtils.inject in onCreate. That call is reached only when no
	 * saved session exists, so on the resume path they stay null.
	 */
	@ViewInject(R.id.user_name)
	EditText userName;
	@ViewInject(R.id.passcode)
	EditText passCode;
	@ViewInject(R.id.loginbtn)
	Button loginBtn;
	@ViewInject(R.id.registerbtn)
	TextView registerbtn;

	/**
	 * Installed versionName, compared in onVersion with the server's value. If getVersionName
	 * throws, it stays null, model.version.equals(null) is false, and the update dialog is shown.
	 */
	String version;

	/**
	 * Replaced by the parsed "versioninfo" of the version response; dialog() reads url, must and
	 * remark from whatever object is held here.
	 */
	VersionModel model = new VersionModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Runs before the session check, so it applies on both the resume path and the login-form
		// path.
		ActivityManager.getInstance().popAllActivityExceptOne(LoginActivity.class);

		// 版本号
		try {
			version = getVersionName();
			Log.i("message", "版本號>>>" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始时间
		RequestTimeUtil.onCurTime();
		// 已登录时恢复保存的用户信息并直接进入首页
		if (Utils.getUserInfoPreference(this).getBoolean("loginstate", false)) {
			// Each field is read with an empty-string default, so a missing key becomes "" rather
			// than null.
			BaseApplication.getInstance().secretKey = Utils
					.getUserInfoPreference(this).getString("secretKey", "");
			BaseApplication.getInstance().username = Utils
					.getUserInfoPreference(this).getString("username", "");
			BaseApplication.getInstance().names = Utils
					.getUserInfoPreference(this).getString("names", "");
			BaseApplication.getInstance().usertype = Utils
					.getUserInfoPreference(this).getString("usertype", "");
			BaseApplication.getInstance().userinfoids = Utils
					.getUserInfoPreference(this).getString("userinfoids", "");
			BaseApplication.getInstance().departmentnames = Utils
					.getUserInfoPreference(this).getString("departmentnames",
							"");
			startActivity(new Intent(LoginActivity.this, HomePageActivity.class));
			finish();
			// Returning here skips setContentView, inject and the listener setup, so none of the
			// code below runs for a saved session.
			return;
		}
		// 检查版本
		onVersion();

		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);

		loginBtn.setOnClickListener(this);
		registerbtn.setOnClickListener(this);
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.loginbtn:
			onLogin();
			break;

		case R.id.registerbtn:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		}
	}

	// 获取版本号
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例

		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名，0表示不附加标志
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Posts empty params to Interface.VERSION. On success it parses the "versioninfo" string into
	 * a VersionModel. A failure is only logged, so login proceeds with no update check.
	 */
	private void onVersion() {
		RequestParams params = new RequestParams();

		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.VERSION, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("message", "version>>>>>>>fail");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						Log.i("message", "version>>>>>>>>>" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String versioninfo = jsonObject
									.getString("versioninfo");
							Gson gson = new Gson();

							model = gson
									.fromJson(
											versioninfo,
											new TypeToken<VersionModel>() {
											}.getType());

							// This is an exact string comparison, not an ordering. An installed
							// "1.0.2" against a server "1.0.3" shows the dialog, and so would the
							// reverse.
							if (model.version.equals(version)) {

								Log.i("message", ">>>版本号相同>>>>");
							} else {
								dialog();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * The positive button opens model.url with ACTION_VIEW, handing it to whatever app handles
	 * that URI. A cancel button is added only when must is exactly "0"; any other value leaves OK
	 * as the only button.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setPositiveButton(
				getResources().getString(R.string.ok),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 下载
						Uri uri = Uri.parse(model.url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});

		if (model.must.equals("0")) {// 0为非强制更新，可取消
			builder.setNegativeButton(getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消
							dialog.dismiss();
						}
					});
		}
		AlertDialog dialog = builder.create();

		dialog.setTitle(getResources().getString(R.string.update));
		dialog.setMessage(getResources().getString(
				R.string.updated_to_the_version)
				+ "\n" + model.remark);
		dialog.show();
		// Applied after show() but still effective on the shown dialog: the back key and touches
		// outside it do not close it.
		dialog.setCancelable(false);
	}

	/**
	 * 登陆
	 */
	private void onLogin() {
		// Declared final because the anonymous callback passes it to loginSuccess once the
		// response comes back.
		final String name = userName.getText().toString().trim();
		String password = passCode.getText().toString().trim();
		// The name is checked first, so when both fields are empty only the users_not_exist
		// message appears.
		if (TextUtils.isEmpty(userName.getText().toString().trim())) {
			Toast.makeText(this, getResources().getString(R.string.users_not_exist),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(passCode.getText().toString().trim())) {
			Toast.makeText(this, getResources().getString(R.string.password_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			if (password == null) {
				Toast.makeText(this, getResources().getString(R.string.password_empty),
						Toast.LENGTH_SHORT).show();
			}

			// The progress dialog started here is stopped in every callback branch, including
			// failure and a JSON parse error.
			Utils.startProgressDialog(this);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userName", name);
				jsonObject.put("passWord", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = new RequestParams();
			// The server gets one form field, "content", holding JSON such as
			// {"userName":"abc","passWord":"123"}.
			params.addBodyParameter("content", jsonObject.toString());

			HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
					Interface.LOGIN, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("message", "onLogin>>>>>>>>fail");
							Utils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.i("message", "onLogin>>>>>" + arg0.result);
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								String resultcode = jsonObject
										.getString("resultcode");

								// 10001 stores the session and opens the home page. 10007 and
								// 20012 get fixed toasts. Every other code is passed to
								// Utils.statuscode.
								if (resultcode.equals("10001")) {
									// 保存用户信息

									BaseApplication.getInstance().loginSuccess(
											jsonObject, name);
									startActivity(new Intent(LoginActivity.this,
											HomePageActivity.class));
									LoginActivity.this.finish();
									Utils.stopProgressDialog();
									
								} else if (resultcode.equals("10007")) {
									Utils.stopProgressDialog();
									Toast.makeText(LoginActivity.this, "此账户是后端账号不能登录，请核实",
											Toast.LENGTH_SHORT).show();

								} else if (resultcode.equals("20012")) {
									Utils.stopProgressDialog();
									Toast.makeText(context, "登陆账号待审核",
											Toast.LENGTH_LONG).show();

								} else {
									Utils.stopProgressDialog();
									new Utils().statuscode(resultcode,
											LoginActivity.this);

								}
							} catch (JSONException e) {
								e.printStackTrace();
								Utils.stopProgressDialog();
							}
						}

					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("message", ">> onDestroy");
	}

	// 设置点击返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// killAll runs first, and the event still goes to super.onKeyDown afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("-----", "--------");
			killAll();
		}

		return super.onKeyDown(keyCode, event);
	}

	// 极光数据统计
	@Override
	protected void onResume() {
		super.onResume();
		// JPush's onResume and onPause are paired with the activity's own lifecycle calls for its
		// statistics.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
