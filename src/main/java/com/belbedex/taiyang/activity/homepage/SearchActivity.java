/*
 * Keyword search screen. Pressing the search button trims the text, rejects an empty keyword with
 * a toast, and posts the keyword with the auth info to globalQuery. The static ResultCallBack
 * refills the shared list in place, refreshes the GridViewAdapter, and shows a no-data toast when
 * the result is empty. A tapped cell opens FuturesDetailsActivity with that model, without waiting
 * for a result.
 */
package com.belbedex.taiyang.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.tabhomepage.adapter.GridViewAdapter;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局搜索商品
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et)
	EditText et;
	@ViewInject(R.id.gridview)
	GridView gridview;

	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	GridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		ViewUtils.inject(this);
		// back and bt are looked up directly instead of being injected, and both go to onClick.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.bt).setOnClickListener(this);
		adapter = new GridViewAdapter(this, list, Utils.getUserInfoPreference(this).getString("productImgPath", ""));
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchActivity.this, FuturesDetailsActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("jiemian", "goods");
				intent.putExtra("details", "future_details");
				bundle.putSerializable("haha", list.get(position));
				intent.putExtras(bundle);
				// Started without a request code, so changes made on the detail screen do not come
				// back into this list, unlike MoreAct.
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt:
			// Trimming first means input made only of spaces counts as empty and sends no request.
			String keyword = et.getText().toString().trim();
			if (keyword.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.please_enter_a_keyword), Toast.LENGTH_SHORT).show();
				break;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("keyword", keyword);
				json.put("authInfo", AuthInfoUtils.initStr(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("content", json.toString());
			// Each press sends its own request, and any reply that arrives replaces the whole
			// list.
			HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.globalQuery, params,
					new ResultCallBack(this));
			break;
		}
	}

	/** 搜索结果 */
	static class ResultCallBack extends RequestCallBack<String> {
		private final SearchActivity activity;

		ResultCallBack(SearchActivity activity) {
			this.activity = activity;
		}

		/**
		 * Network failures are ignored, with no message and no change to the grid.
		 */
		@Override
		public void onFailure(HttpException e, String msg) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			JsonObject reply = JsonParser.parseString(info.result).getAsJsonObject();
			String resultcode = reply.get("resultcode").getAsString();
			// Any code other than 10000 goes to Utils.statuscode and leaves the previous results
			// on screen.
			if (!resultcode.equals("10000")) {
				new Utils().statuscode(resultcode, activity);
				return;
			}
			activity.list.clear();
			activity.list.addAll(Arrays.asList(new Gson().fromJson(reply.get("offerList"), SpotGoodsModel[].class)));
			activity.adapter.notifyDataSetChanged();
			// Checked after the refresh, so an empty result first clears the grid and then shows
			// the no-data toast.
			if (activity.list.isEmpty()) {
				Toast.makeText(activity, activity.getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
