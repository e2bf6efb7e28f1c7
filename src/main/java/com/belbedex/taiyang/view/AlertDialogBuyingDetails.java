/*
 * Confirms an offer purchase in an activity without a title bar. onCreate picks one of two layouts
 * from the size extra, fills that layout's list from the haha extra and keeps the hashcode extra.
 * The checkbox gates the confirm button, and confirm posts the hashcode with auth info to the
 * buy-now endpoint. An async callback reads the response and either shows a failure toast, opens
 * LogisticsToFindCarActivity with the returned order ids, or hands other codes to
 * Utils.statuscode.
 */
package com.belbedex.taiyang.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.adapter.DetailAdapter;
import com.belbedex.taiyang.adapter.DetailSpotAdapter;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogBuyingDetails extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.list)
	ListView listView;
	@ViewInject(R.id.listspot)
	ListView listView2;
	@ViewInject(R.id.remark)
	TextView remark;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.checkbox)
	CheckBox checkbox;
	@ViewInject(R.id.cancel)
	TextView cancel;
	@ViewInject(R.id.confirm)
	TextView confirm;
	@ViewInject(R.id.not_click)
	TextView not_click;
	/**
	 * two and one are alternative containers: size "1" shows two and hides one, while size "0"
	 * keeps the visibility the layout gives them.
	 */
	@ViewInject(R.id.two)
	LinearLayout two;
	@ViewInject(R.id.one)
	LinearLayout one;

	DetailAdapter adapter;
	DetailSpotAdapter adapter2;
	List<TodayOfferModel> haha;
	List<TodayOfferModel> hahaspot;
	/**
	 * Offer hash read from the hashcode extra in onCreate and sent as offerhashcode when the
	 * purchase is confirmed.
	 */
	String hashcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_buy);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		// size "0" uses DetailAdapter on listView, and "1" sets the title and uses
		// DetailSpotAdapter on listView2. Both read the same haha extra and log it, so that extra
		// must be present.
		if (intent.getStringExtra("size").equals("0")) {
			if (intent.getStringExtra("remark") != null) {
				// Empty or single-space remarks are hidden, while a null remark leaves the view
				// untouched.
				if (!"".equals(intent.getStringExtra("remark")) && !" ".equals(intent.getStringExtra("remark"))) {
					remark.setVisibility(View.VISIBLE);
					remark.setText(getResources().getString(R.string.remarks) + intent.getStringExtra("remark"));
				} else {
					remark.setVisibility(View.GONE);
				}

			}

			haha = (List<TodayOfferModel>) getIntent().getExtras().get("haha");
			Log.e("--------", haha.toString());
			adapter = new DetailAdapter(this, haha);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (intent.getStringExtra("size").equals("1")) {
			two.setVisibility(View.VISIBLE);
			one.setVisibility(View.GONE);
			title.setText(intent.getStringExtra("title"));
			if (intent.getStringExtra("remark") != null) {
				if (!"".equals(intent.getStringExtra("remark")) && !" ".equals(intent.getStringExtra("remark"))) {
					remark.setVisibility(View.VISIBLE);
					remark.setText(getResources().getString(R.string.remarks) + intent.getStringExtra("remark"));
				} else {
					remark.setVisibility(View.GONE);
				}
			}
			hahaspot = (List<TodayOfferModel>) getIntent().getExtras().get("haha");
			Log.e("-------->>>>>>", hahaspot.toString());
			adapter2 = new DetailSpotAdapter(this, hahaspot);
			listView2.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();
		}
		hashcode = getIntent().getStringExtra("hashcode");
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		checkbox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// finish is called right after the request is sent, so the response is handled later
			// in the callback, after this activity has started finishing.
			onBuyNew(hashcode);

			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.checkbox:
			// Confirm is shown only while the box is checked; otherwise the not_click view takes
			// its place.
			if (checkbox.isChecked()) {
				not_click.setVisibility(View.GONE);
				confirm.setVisibility(View.VISIBLE);
			} else {
				not_click.setVisibility(View.VISIBLE);
				confirm.setVisibility(View.GONE);
			}
			break;
		}

	}

	private void onBuyNew(String hashcode) {

		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();

		try {
			// A null hashcode makes JSONObject.put drop the key.
			jsonObject.put("offerhashcode", hashcode);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("message", "content>>>>>>>??" + jsonObject.toString());
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_BUYNOW, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("message", "onBuyNew>>>>>>>>fail");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("message", "onBuyNew>>>>>>>>" + responseInfo.result);

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getString throws if resultcode is missing, and the catch below swallows
					// that; orderids uses optString, so it falls back to an empty string.
					String resultcode = jsonObject.getString("resultcode");
					String orderids = jsonObject.optString("orderids");// 返回的订单号
					// 20009 means the purchase failed, and 10000 is a success that opens the
					// logistics screen with the new order ids. Any other code, for example 20002,
					// goes to Utils.statuscode, which in that case logs out and opens the login
					// screen.
					if (resultcode.equals("20009")) {
						Toast.makeText(AlertDialogBuyingDetails.this, AlertDialogBuyingDetails.this.getResources().getString(R.string.buying_fail),
								Toast.LENGTH_SHORT).show();
					} else if (resultcode.equals("10000")) {
						Intent intent = new Intent(AlertDialogBuyingDetails.this, LogisticsToFindCarActivity.class);
						intent.putExtra("ids", orderids);
						startActivity(intent);
						finish();
					} else {
						new Utils().statuscode(resultcode, AlertDialogBuyingDetails.this);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

}
