/*
 * Lets the user pick one port from a grid and hands its value to PigDeputyDetailsActivity. Each
 * resume runs onOtherMoney, which posts the auth info with productTypeVal 1 to the common
 * dictionary endpoint. It reads the "portList" member of the reply and parses it with Gson into
 * ClaimProbModel entries for a ProtAdapter. The grid listener reads portList, so taps only resolve
 * once a response has filled it, and the confirm button sends the stored port and closes this
 * screen.
 */
package com.belbedex.taiyang.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.todayoffer.PigDeputyDetailsActivity;
import com.belbedex.taiyang.adapter.ProtAdapter;
import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PortDialog extends BaseActivity implements OnClickListener {

	TextView confirm;
	TextView choose;
	/**
	 * Null until the first successful response; replaced with a new list on every reload.
	 */
	List<ClaimProbModel> portList;
	ProtAdapter adapter;
	MyGridView gridview;
	String port;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_dialog);
		gridview = (MyGridView) findViewById(R.id.gridview);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		choose = (TextView) findViewById(R.id.choose);
		choose.setText(getString(R.string.choose_posr));
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					// Position 0 clears the choice to an empty string; position n takes the val of
					// entry n - 1, so position 2 reads portList.get(1).val.
					port = portList.get(position - 1).val;
					for (int i = 0; i < parent.getCount(); i++) {
						View v = parent.getChildAt(i);
						if (position == i) {
							view.setVisibility(View.VISIBLE);
						} else {
							v.setVisibility(View.VISIBLE);
						}
					}
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					Log.e("message", portList.get(position - 1).val);
				} else {
					View v = parent.getChildAt(0);
					if (position == 0) {
						view.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					port = "";
				}

			}

		});

	}

	/**
	 * Reloads on every resume, which rebuilds the adapter and its highlight but keeps the chosen
	 * port.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onOtherMoney();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Intent intent = new Intent(PortDialog.this,
					PigDeputyDetailsActivity.class);
			// Null when no cell was tapped; empty when the first cell was chosen.
			intent.putExtra("port", port);
			intent.putExtra("pize", "zero");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	public void onOtherMoney() {
		Utils.startProgressDialog(this);
		final RequestParams params = new RequestParams();
		JSONObject params_data = new JSONObject();
		try {
			params_data.put("authInfo", AuthInfoUtils.initStr(this));
			params_data.put("productTypeVal", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", params_data.toString());
		HttpUtils httpUtils = HttpUtil.getHttpUtils();
		httpUtils.send(HttpMethod.POST, Interface.COMMOMDICT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onCommomDict>>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onCommomDict>>>>>>>>>>>>"
								+ arg0.result);
						JSONObject json;
						try {
							// Only resultcode and the nested portList member are read; getString
							// throws JSONException when either is missing, which ends in the catch
							// below.
							json = new JSONObject(arg0.result);
							String resultcode = json.getString("resultcode");
							if (resultcode.equals("10000")) {
								// getString returns the member as JSON text, which Gson then
								// parses through a TypeToken so the element type
								// List<ClaimProbModel> survives erasure.
								String portListStr = json.getString("portList");
								if (portListStr != null) {
									Gson gson = new Gson();
									java.lang.reflect.Type type = new TypeToken<List<ClaimProbModel>>() {
									}.getType();
									portList = gson.fromJson(portListStr, type);
									adapter = new ProtAdapter(PortDialog.this,
											portList);
									gridview.setAdapter(adapter);
								}
								Utils.stopProgressDialog();
							} else if (resultcode.equals("20005")) {
								onOtherMoney();
							} else {
								Utils.stopProgressDialog();
								new Utils().statuscode(resultcode,
										PortDialog.this);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}
}
