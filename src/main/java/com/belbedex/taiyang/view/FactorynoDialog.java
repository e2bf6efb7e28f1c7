/*
 * Lets the user pick one factory number from a grid and hands it to PigDeputyDetailsActivity. Each
 * time the screen resumes, onFactoryList posts the auth info to the factory list endpoint and, for
 * result code "10000", builds a FactorysAdapter from the parsed FactorysModel. The grid listener
 * then stores the chosen value in factorys, and the confirm button sends it on and closes this
 * screen. The factorysno model is shared by the request callback and the click listener, so taps
 * only map to entries once a response has replaced the empty model.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.todayoffer.PigDeputyDetailsActivity;
import com.belbedex.taiyang.adapter.FactorysAdapter;
import com.belbedex.taiyang.model.FactorysModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FactorynoDialog extends BaseActivity implements OnClickListener {

	TextView confirm;
	TextView choose;
	/**
	 * Starts as an empty model and is replaced whole by each parsed response.
	 */
	FactorysModel factorysno = new FactorysModel();
	FactorysAdapter adapter;
	MyGridView gridview;
	String factorys;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_dialog);
		gridview = (MyGridView) findViewById(R.id.gridview);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		choose = (TextView) findViewById(R.id.choose);
		choose.setText(getString(R.string.the_factory_number));
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 clears the choice to an empty string; position n takes entry n - 1 of
				// the list, so tapping the fourth cell (position 3) picks factorys.get(2).
				if (position != 0) {
					factorys = factorysno.factorys.get(position - 1);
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
					Log.e("message", factorysno.factorys.get(position - 1));
				} else {
					View v = parent.getChildAt(0);
					if (position == 0) {
						view.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					factorys = "";
					Log.e("message", "f>>>>>" + factorys);
				}

			}

		});

	}

	/**
	 * Reloads on every resume, so the adapter and its highlighted cell are rebuilt while the
	 * chosen factorys value is kept.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onFactoryList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Log.e("message", "");
			Intent intent = new Intent(FactorynoDialog.this,
					PigDeputyDetailsActivity.class);
			// If no cell was tapped, factorys is still null and the extra carries null; an empty
			// string means the first cell was chosen.
			intent.putExtra("factorys", factorys);
			intent.putExtra("pize", "zero");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	private void onFactoryList() {
		Utils.startProgressDialog(this);
		final RequestParams params = new RequestParams();
		JSONObject params_data = new JSONObject();
		try {
			params_data.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", params_data.toString());
		HttpUtils httpUtils = HttpUtil.getHttpUtils();
		httpUtils.send(HttpMethod.POST, Interface.FACTORYLIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onFactoryList>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onFactoryList>>>" + arg0.result);
						Gson gson = new Gson();
						factorysno = gson.fromJson(arg0.result,
								FactorysModel.class);
						// Result code "20005" repeats the same request with the progress dialog
						// still showing; any other code besides "10000" closes the dialog and is
						// passed to Utils.statuscode.
						if (factorysno.resultcode.equals("10000")) {
							adapter = new FactorysAdapter(FactorynoDialog.this,
									factorysno);
							gridview.setAdapter(adapter);
							Utils.stopProgressDialog();
						} else if (factorysno.resultcode.equals("20005")) {
							onFactoryList();
						} else {
							Utils.stopProgressDialog();
							new Utils().statuscode(factorysno.resultcode,
									FactorynoDialog.this);
						}

					}

				});

	}
}
