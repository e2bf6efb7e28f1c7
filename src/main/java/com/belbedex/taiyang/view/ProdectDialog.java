/*
 * Lets the user pick one product name from a grid and hands it to PigDeputyDetailsActivity. Each
 * resume runs onProductList, which posts the auth info to the product list endpoint and parses the
 * whole reply with Gson into a ProductsModel. For result code "10000" it shows that model's
 * products list through a ProdectAdapter. The grid listener reads the same products field, so a
 * tap resolves against whatever response came last, and the confirm button sends the stored
 * product and closes this screen.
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
import com.belbedex.taiyang.adapter.ProdectAdapter;
import com.belbedex.taiyang.model.ProductsModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProdectDialog extends BaseActivity implements OnClickListener {

	TextView confirm;
	TextView choose;
	/**
	 * Starts as an empty model and is replaced whole by each parsed reply, including replies with
	 * other result codes.
	 */
	ProductsModel products = new ProductsModel();
	ProdectAdapter adapter;
	MyGridView gridview;
	String product;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_dialog);
		gridview = (MyGridView) findViewById(R.id.gridview);

		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		choose = (TextView) findViewById(R.id.choose);
		choose.setText(getString(R.string.choose_products));
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 clears the choice to an empty string; position n takes product n - 1,
				// so position 1 picks products.get(0).
				if (position != 0) {
					product = products.products.get(position - 1);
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
					Log.e("message", products.products.get(position - 1));
				} else {
					View v = parent.getChildAt(0);
					if (position == 0) {
						view.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					product = "";
				}

			}

		});

	}

	/**
	 * Runs on every resume, so returning to this screen refetches the list and rebuilds the
	 * adapter, while product keeps its last value.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onProductList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Log.e("message", "");
			Intent intent = new Intent(ProdectDialog.this,
					PigDeputyDetailsActivity.class);
			// Null if nothing was tapped, empty if the first cell was chosen.
			intent.putExtra("product", product);
			intent.putExtra("pize", "zero");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the request body as a single "content" form field holding a JSON object with the
	 * authInfo string.
	 */
	private void onProductList() {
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
		httpUtils.send(HttpMethod.POST, Interface.PRODUCTLIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onProductList>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onProductList>>>" + arg0.result);
						Gson gson = new Gson();
						products = gson.fromJson(arg0.result,
								ProductsModel.class);
						// Result code "20005" sends the request again with the progress dialog
						// left showing; any code other than it and "10000" closes the dialog and
						// goes to Utils.statuscode.
						if (products.resultcode.equals("10000")) {
							adapter = new ProdectAdapter(ProdectDialog.this,
									products);
							gridview.setAdapter(adapter);
							Utils.stopProgressDialog();
						} else if (products.resultcode.equals("20005")) {
							onProductList();
						} else {
							Utils.stopProgressDialog();
							new Utils().statuscode(products.resultcode,
									ProdectDialog.this);
						}

					}

				});

	}
}
