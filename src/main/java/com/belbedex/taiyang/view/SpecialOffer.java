/*
 * Shows a grid of special options fetched from the server and passes the user's pick to
 * PigDeputyDetailsActivity. It reuses the selection_dialog layout with the choose view hidden.
 * Each onResume posts the auth info plus a productTypeVal of 1 to Interface.COMMOMDICT. The
 * "specialList" array of a good reply becomes the ProtAdapter data. Grid taps record the chosen
 * item's val and content, and confirm forwards both with a "pize" extra of "zero" and finishes.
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

public class SpecialOffer extends BaseActivity implements OnClickListener {

	TextView confirm;
	TextView choose;
	List<ClaimProbModel> portList;
	ProtAdapter adapter;
	MyGridView gridview;
	/**
	 * The tapped item's val, or empty for position 0; it stays null until a tap.
	 */
	String special;
	/**
	 * The tapped item's content. Position 0 leaves the previous value in place, so it can be sent
	 * alongside an empty special.
	 */
	String specialtext;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_dialog);

		gridview = (MyGridView) findViewById(R.id.gridview);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		choose = (TextView) findViewById(R.id.choose);
		// INVISIBLE keeps the view's space in the shared layout.
		choose.setVisibility(View.INVISIBLE);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					View cViews = parent.getChildAt(0);
					if (position == 0) {
						view.setVisibility(View.VISIBLE);
					} else {
						cViews.setVisibility(View.VISIBLE);
					}
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					special = "";
				} else {
					// Positions are one ahead of portList, so position 2 reads portList.get(1).
					special = portList.get(position-1).val;
					specialtext = portList.get(position-1).content;
					for (int i = 0; i < parent.getCount(); i++) {
						View cView = parent.getChildAt(i);
						if (position == i) {
							view.setVisibility(View.VISIBLE);
						} else {
							cView.setVisibility(View.VISIBLE);
						}
					}
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					Log.e("message", portList.get(position-1).val);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Intent intent = new Intent(this,PigDeputyDetailsActivity.class);
			intent.putExtra("special", special);
			intent.putExtra("specialtext", specialtext);
			intent.putExtra("pize", "zero");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning here reloads the list and replaces the adapter.
		onOtherMoney();
	}
	
	public void onOtherMoney() {
		Utils.startProgressDialog(SpecialOffer.this);
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("authInfo", AuthInfoUtils.initStr(SpecialOffer.this));
			object.put("productTypeVal", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", object.toString());
		
		HttpUtil.getHttpUtils().send(HttpMethod.POST, Interface.COMMOMDICT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("message", "onCommomDict>>>>>>>>fail");
				Utils.stopProgressDialog();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("message", "onCommomDict>>>>>>>>>>>>"+arg0.result);
				try {
					JSONObject obj = new JSONObject(arg0.result);
					// The result code is read by hand here rather than through a Gson model. A
					// body that is not JSON or lacks a needed key throws JSONException, which the
					// catch below only prints, and on that path the progress dialog is not
					// stopped.
					String resultcode = obj.getString("resultcode");
					if (resultcode.equals("10000")) {
						String portListStr = obj.getString("specialList");
						if (portListStr != null) {
							Gson gsonport = new Gson();
							// TypeToken keeps the List<ClaimProbModel> element type that erasure
							// would drop, so Gson builds ClaimProbModel objects rather than maps.
							portList = gsonport.fromJson(portListStr, new TypeToken<List<ClaimProbModel>>() {
							}.getType());
							adapter = new ProtAdapter(SpecialOffer.this, portList);
							gridview.setAdapter(adapter);
						}
						Utils.stopProgressDialog();
					} else if (resultcode.equals("20005")) {
						onOtherMoney();
					} else {
						// Other codes stop the dialog and pass the code and this activity to
						// Utils.statuscode.
						Utils.stopProgressDialog();
						new Utils().statuscode(resultcode, SpecialOffer.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

}
