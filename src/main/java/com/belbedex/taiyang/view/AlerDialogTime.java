/*
 * Shows a list of order time entries fetched from the server, in a dialog-style activity without a
 * title bar. Each time the activity resumes it reads the orderIds extra and posts it with the auth
 * info as a JSON content parameter. On success it parses the response's msg field into
 * TimeMsgModel items and shows them through TimeAdapter. The confirm view only closes the
 * activity.
 */
package com.belbedex.taiyang.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.adapter.TimeAdapter;
import com.belbedex.taiyang.model.TimeMsgModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlerDialogTime extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	TimeAdapter adapter;
	/**
	 * Replaced with a freshly parsed list on every successful response.
	 */
	ArrayList<TimeMsgModel> list;

	private TextView confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_alerdialog);
		mListView = (ListView) findViewById(R.id.dialoglist);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// Runs on every resume, so returning to this screen requests the data and rebuilds the
		// list again.
		if (intent != null) {
			String orderIds = intent.getStringExtra("orderIds");
			onLogisticMeg(orderIds);
		}
	}

	private void onLogisticMeg(String orderIds) {

		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		try {
			// If orderIds is null, JSONObject.put drops the key instead of sending a null value.
			jsonObject.put("orderIds", orderIds);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + jsonObject.toString());

		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.LOGISTIVICSMSG, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("message", "onLogisticMeg>>>>>>>>>>>fail");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("message", "onLogisticMeg>>>>>>>>" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					// msg is expected to hold a JSON array string; a missing msg throws
					// JSONException, which is caught and leaves the list as it was.
					String msg = jsonObject.getString("msg");
					Gson mGson = new Gson();
					list = mGson.fromJson(msg, new TypeToken<ArrayList<TimeMsgModel>>() {
					}.getType());
					adapter = new TimeAdapter(AlerDialogTime.this, list);
					mListView.setAdapter(adapter);
					// A null divider removes the separators between rows.
					mListView.setDivider(null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}
}
