/*
 * Shows a grid of origins fetched from the server and passes the user's pick to
 * PigDeputyDetailsActivity. Each onResume posts the auth info to Interface.ORIGINLIST and, on a
 * good reply, installs a new GridAdapter over the parsed OriginModel. Grid taps record the pick in
 * orgin, and confirm forwards it with a "pize" extra of "zero" and finishes.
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.todayoffer.PigDeputyDetailsActivity;
import com.belbedex.taiyang.adapter.GridAdapter;
import com.belbedex.taiyang.model.OriginModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectionDialog extends BaseActivity implements OnClickListener {

	TextView confirm;
	/**
	 * Starts empty and is replaced by each parsed server reply; its origin list feeds the grid
	 * taps and its resultcode decides the branch in onSuccess.
	 */
	OriginModel origins = new OriginModel();
	GridAdapter adapter;
	MyGridView gridview;
	/**
	 * Value sent with the confirm intent: null until an item is tapped, empty for position 0,
	 * otherwise origins.origin at the position minus one. A later onResume builds a new adapter
	 * but leaves this value as it was.
	 */
	String orgin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_dialog);

		gridview = (MyGridView) findViewById(R.id.gridview);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the leading entry that stands for no origin, so it clears orgin
				// instead of reading the list.
				if (position == 0) {
					View cViews = parent.getChildAt(0);
					if (position == 0) {
						view.setVisibility(View.VISIBLE);
					} else {
						cViews.setVisibility(View.VISIBLE);
					}
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					orgin = "";
				} else {
					// Grid positions are one ahead of the list, so tapping position 3 stores
					// origins.origin.get(2).
					orgin = origins.origin.get(position-1);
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
					Log.e("message", origins.origin.get(position-1));
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen reloads the list and sets a new
		// adapter.
		onOriginList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			
			Log.e("message", "");
			Intent intent = new Intent(this,PigDeputyDetailsActivity.class);
			intent.putExtra("origin", orgin);
			intent.putExtra("pize", "zero");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void onOriginList() {
		Utils.startProgressDialog(SelectionDialog.this);
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		// A JSONException here is only printed, and the request is still sent with whatever the
		// object holds.
		try {
			object.put("authInfo", AuthInfoUtils.initStr(SelectionDialog.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", object.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.ORIGINLIST, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onOriginList>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onOriginList>>>" + arg0.result);
						Gson gson = new Gson();
						origins = gson.fromJson(arg0.result, OriginModel.class);

						if (origins.resultcode.equals("10000")) {
							adapter = new GridAdapter(SelectionDialog.this,
									origins);
							gridview.setAdapter(adapter);
							Utils.stopProgressDialog();
						} else if (origins.resultcode.equals("20005")) {
							onOriginList();
						} else {
							// Any other code stops the dialog and passes the code and this
							// activity to Utils.statuscode. The grid keeps whatever adapter it
							// had.
							Utils.stopProgressDialog();
							new Utils().statuscode(origins.resultcode, SelectionDialog.this);
						}
					}
				});
	}
}
