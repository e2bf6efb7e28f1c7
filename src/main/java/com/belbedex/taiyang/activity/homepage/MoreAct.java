/*
 * Screen listing more offers for one special section. It shows the title and header image passed
 * in the intent, posts the ids extra to queryMoreSpecialOffer, and fills a GridViewAdapter grid
 * from the reply. The list field is shared by the adapter, the item click handler,
 * onActivityResult and the static OffersCallBack, which refills it in place so the adapter keeps
 * reading the same object. A tapped cell opens FuturesDetailsActivity with request code 1, and a
 * result returned with code 101 replaces that cell's model.
 */
package com.belbedex.taiyang.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.tabhomepage.adapter.GridViewAdapter;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.ImageLoaderUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区的更多商品
 */
public class MoreAct extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;
	@ViewInject(R.id.moreimage)
	ImageView moreimage;
	@ViewInject(R.id.gridview)
	GridView gridview;

	/**
	 * The adapter is given this same list object, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	GridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		ViewUtils.inject(this);
		top_title.setText(getIntent().getStringExtra("title"));
		top_back.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("test1"), moreimage,
				ImageLoaderUtil.getDefOptions(R.drawable.pig));
		// The image base path comes from the saved user preferences, with the default given here
		// when none is stored.
		adapter = new GridViewAdapter(this, list, Utils.getUserInfoPreference(this).getString("productImgPath", ""));
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the futures details screen for the tapped row; position indexes list, so the list
				// must match the rows the adapter shows.
				Intent intent = new Intent(MoreAct.this, FuturesDetailsActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("jiemian", "goods");
				intent.putExtra("details", "future_details");
				// The model goes under key haha and its index under position; onActivityResult
				// reads position back to know which entry to replace.
				bundle.putSerializable("haha", list.get(position));
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});

		JSONObject json = new JSONObject();
		try {
			// With no ids extra, getStringExtra gives null, and JSONObject.put with a null value
			// removes the key, so ids is then left out of the request.
			json.put("ids", getIntent().getStringExtra("ids"));
			json.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json.toString());
		// The whole request travels as one JSON string in the content form field, and the reply is
		// handled by OffersCallBack.
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.queryMoreSpecialOffer, params,
				new OffersCallBack(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	/** 详情页返回后更新该商品 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 101 && data != null) {
			// A missing position defaults to 0, and the returned model replaces that entry.
			list.set(data.getIntExtra("position", 0), (SpotGoodsModel) data.getSerializableExtra("SpotGoodsModel"));
			adapter.notifyDataSetChanged();
		}
	}

	/** 专区商品的返回结果 */
	static class OffersCallBack extends RequestCallBack<String> {
		/**
		 * The class is static, so it holds the activity through this field instead of an implicit
		 * outer reference.
		 */
		private final MoreAct activity;

		OffersCallBack(MoreAct activity) {
			this.activity = activity;
		}

		/**
		 * Failures are ignored, which leaves the grid as it was.
		 */
		@Override
		public void onFailure(HttpException e, String msg) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			JsonObject reply = JsonParser.parseString(info.result).getAsJsonObject();
			String resultcode = reply.get("resultcode").getAsString();
			// Offers are read only when resultcode is 10000; any other code is passed to
			// Utils.statuscode together with the activity.
			if (resultcode.equals("10000")) {
				SpotGoodsModel[] offers = new Gson().fromJson(reply.get("offerList"), SpotGoodsModel[].class);
				// The list is cleared and refilled rather than replaced by a new one, so the
				// adapter and the click handler stay on the same object.
				activity.list.clear();
				activity.list.addAll(Arrays.asList(offers));
				activity.adapter.notifyDataSetChanged();
			} else {
				new Utils().statuscode(resultcode, activity);
			}
		}
	}
}
