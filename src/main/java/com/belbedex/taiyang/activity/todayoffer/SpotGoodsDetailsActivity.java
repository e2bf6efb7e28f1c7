/*
 * Shows one spot-goods offer received as a SpotGoodsModel and lets the user collect it or buy it
 * at once. onCreate reads the "jiemian" and "haha" extras to set the collect and buy icons and to
 * decide which of them stay clickable. It then builds a factoryno/product list from the model's
 * offers and passes it to getProductImg, whose successful reply creates the list adapter, so the
 * list stays empty until that reply arrives. Clicks go through onClick to onCollect, or to
 * lookview, whose confirm button calls onBuyNew; each request posts a JSON "content" field and
 * acts on the reply's resultcode.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.todayoffer.adapter.SpoGoodsDatails;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.ImgView;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.AlertDialogAap;
import com.belbedex.taiyang.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotGoodsDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.top_back)
	ImageView topBack;
	@ViewInject(R.id.top_title)
	TextView topTitle;
	@ViewInject(R.id.panic_buying)
	ImageView panic_buying;
	@ViewInject(R.id.mlistview)
	ListView mlistview;
	@ViewInject(R.id.collectLin)
	LinearLayout collectLin;
	@ViewInject(R.id.collect)
	ImageView collect;
	@ViewInject(R.id.panic_buyingLin)
	LinearLayout panicBuyingLin;
	/**
	 * Set from the "haha" extra in onCreate and read later by onClick, the buy dialog and the
	 * image callback, so it must be assigned before any of those run.
	 */
	SpotGoodsModel list;
	/**
	 * Stays null until getProductImg gets resultcode 10000, which is why the collect paths check
	 * it before notifying.
	 */
	SpoGoodsDatails adapter;
	ImgView imgList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detalis_spotgoods_activity);
		// Must follow setContentView, because injection looks up the annotated ids in the inflated
		// layout; topTitle and the other views are null before it.
		ViewUtils.inject(this);
		topTitle.setText(getResources().getString(R.string.spotgoods_details));
		Intent intent = getIntent();
		// The caller must supply "jiemian": getStringExtra gives null for a missing extra and
		// equals on it throws. "coll" and "retail" both show collect as selected with no listener,
		// "retail" also changes the title, and any other value leaves collecting enabled.
		if(intent.getStringExtra("jiemian").equals("coll")){
			collect.setImageResource(R.drawable.shoucang_selected);
			collectLin.setOnClickListener(null);
		}else if(intent.getStringExtra("jiemian").equals("retail")){
			topTitle.setText(getResources().getString(R.string.retail_details));
			collect.setImageResource(R.drawable.shoucang_selected);
			collectLin.setOnClickListener(null);
		}else{
			collect.setImageResource(R.drawable.shoucang);
			collectLin.setOnClickListener(this);
		}
		topBack.setOnClickListener(this);
		// Its live, hascollect, todayOffer, ids and hashcode fields drive the rest of this screen.
		list = (SpotGoodsModel) getIntent().getExtras().get("haha");
		// With live "0" the buy button is disabled and the collect icon shown as selected, but
		// collectLin keeps whatever listener the "jiemian" branch gave it.
		if (list.live.equals("0")) {
			panic_buying.setImageResource(R.drawable.qianggou_selected);
			panicBuyingLin.setOnClickListener(null);
			collect.setImageResource(R.drawable.shoucang_selected);
		} else {
			panic_buying.setImageResource(R.drawable.qianggou);
			panicBuyingLin.setOnClickListener(this);
			// For "coll" and "retail" the state set above is kept. Otherwise hascollect "1"
			// selects the icon and removes the listener, and any other value leaves collecting
			// clickable.
			if(intent.getStringExtra("jiemian").equals("coll")||
					intent.getStringExtra("jiemian").equals("retail")){
				
			}else{
				if(!list.hascollect.equals("1")){
					collect.setImageResource(R.drawable.shoucang);
					collectLin.setOnClickListener(this);
				}else{
					collect.setImageResource(R.drawable.shoucang_selected);
					collectLin.setOnClickListener(null);
				}
			}
		}
		
		
		
		StringBuffer buffer = new StringBuffer();
		List<JSONObject> jsonlist = new ArrayList<JSONObject>();
		// Each offer becomes {"factoryno":…,"product":…}. If put throws, that object is left out
		// of jsonlist but is still appended to buffer.
		for (int i = 0; i < list.todayOffer.size(); i++) {
			TodayOfferModel listModel = list.todayOffer.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("factoryno", listModel.factoryno);
				json.put("product", listModel.product);
				jsonlist.add(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			buffer.append(json.toString() + ",");

		}
		// The buffer is non-empty only when todayOffer has at least one entry, so an empty offer
		// list sends no image request and the list view never gets an adapter.
		if (!buffer.toString().equals("")) {
			String subStr = buffer.toString();
			subStr = subStr.substring(0, subStr.length() - 1);
			subStr.split(",");
			getProductImg(jsonlist);
		}
	}

	@Override
	public void onClick(View v) {
		// Disabled buttons have their listener set to null, so these cases run only for views that
		// are still enabled.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.panic_buyingLin:
			lookview();
			break;
		case R.id.collectLin:
			onCollect(list.ids);
			break;

		}

	}

	// 获取商品的图片路径
	private void getProductImg(List<JSONObject> js) { 
		// The body is {"paramList":[{factoryno,product},…],"authInfo":…}, sent as the "content"
		// form field; JSONArray wraps the list in its given order.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			JSONArray json2 = new JSONArray(js);
			json.put("paramList", json2);
			json.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.PRODUCTIMG,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "getProductImg>>>>>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "getProductImg>>>>>" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String resultcode = json.getString("resultcode");
							// Only resultcode 10000 builds the adapter. Gson maps the whole reply
							// into ImgView, and any other code or a transport failure only logs,
							// leaving the list empty.
							if (resultcode.equals("10000")) {
								Gson gson = new Gson();
								imgList = gson.fromJson(arg0.result,
										new TypeToken<ImgView>() {

										}.getType());
								adapter = new SpoGoodsDatails(SpotGoodsDetailsActivity.this, list,
										imgList);
								mlistview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 收藏
	public void onCollect(String ids) {
		// The offer ids are nested one level down: {"collect":{"offerids":ids},"authInfo":…}.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject json2 = new JSONObject();
		try {
			json.put("offerids", ids);
			json2.put("collect", json);
			json2.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", json2.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_COLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onCollect>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onCollect>>>>>>>>>" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String resultcode = json.getString("resultcode");
							// On 10000 onDialog shows the success screen and refreshes the
							// adapter, then the icon is locked and the adapter refreshed a second
							// time. 99999 shows a toast, 20008 opens the already-collected dialog,
							// 20002 logs out and opens LoginActivity, and other codes give no
							// feedback.
							if (resultcode.equals("10000")) {
								onDialog();
								collect.setImageResource(R.drawable.shoucang_selected);
								collectLin.setOnClickListener(null);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							} else if (resultcode.equals("99999")) {
								Toast.makeText(
										SpotGoodsDetailsActivity.this,
										getResources().getString(
												R.string.collected_fail),
										Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("20008")) {
								Intent dialog = new Intent(SpotGoodsDetailsActivity.this,
										AlertDialogAap.class);
								String collected = getResources().getString(R.string.collected);
								dialog.putExtra("size", "0");
								dialog.putExtra("title", collected);
								startActivity(dialog);
							}else if (resultcode.equals("20002")) {
								Toast.makeText(
										SpotGoodsDetailsActivity.this,
										getResources().getString(
												R.string.relogin_again),
										Toast.LENGTH_SHORT).show();
								BaseApplication.getInstance().logout();
								Intent intent = new Intent(SpotGoodsDetailsActivity.this,
										LoginActivity.class);
								intent.putExtra("flag", "logout");
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The dialog is a separate activity; it receives "size" "0" and the title text as extras.
	 */
	private void onDialog() {
		Intent dialog = new Intent(SpotGoodsDetailsActivity.this,
				AlertDialogAap.class);
		String collection_success = getResources().getString(
				R.string.collection_success);
		dialog.putExtra("size", "0");
		dialog.putExtra("title", collection_success);
		startActivity(dialog);
		// The adapter exists only once the image request has succeeded.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 显示对话框
	private void lookview() {
		// The negative button finishes this whole activity, not just the dialog. The positive
		// button buys using list.hashcode, not list.ids as collecting does.
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("购买提示")
				.setMsg("确定直接购买本产品")
				.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SpotGoodsDetailsActivity.this.finish();

					}
				});
		dialog.setPositiveButton(getResources().getString(R.string.buying), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBuyNew(list.hashcode);
			}
		});
		dialog.show();
	}

	// 新的购买方式
	private void onBuyNew(String ids) {
		// The body is {"offerhashcode":…,"authInfo":…}.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("offerhashcode", ids);
			json.put("authInfo", AuthInfoUtils.initStr(SpotGoodsDetailsActivity.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + ids);
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_BUYNOW,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onBuyNew>>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onBuyNew>>>>>>>>" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String resultcode = json.getString("resultcode");
							// optString yields an empty string when orderids is absent, so a reply
							// without it passes "" to the next screen instead of throwing.
							String orderids = json.optString("orderids");
							// 20009 shows the buying-failed toast. 10000 opens
							// LogisticsToFindCarActivity with the order ids and closes this
							// screen, and any other code is handed to Utils.statuscode.
							if (resultcode.equals("20009")) {
								Toast.makeText(SpotGoodsDetailsActivity.this, getResources().getString(R.string.buying_fail),
										Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("10000")) {
								Intent intent = new Intent(SpotGoodsDetailsActivity.this,LogisticsToFindCarActivity.class);
								intent.putExtra("ids", orderids);
								startActivity(intent);
								finish();
							}else{
								Utils utils = new Utils();
								utils.statuscode(resultcode, SpotGoodsDetailsActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
