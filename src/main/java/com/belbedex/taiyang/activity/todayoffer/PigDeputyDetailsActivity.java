/*
 * Shows three list fragments as tabs (futures, spot, retail) and routes filter conditions to
 * whichever one is visible. Conditions come from two places: intent extras at creation or when the
 * activity is reopened, renamed through EXTRAS, and the screening popup, whose wheels are filled
 * by six POST requests sent the first time the popup is built. filter() puts a Bundle into the
 * visible fragment's tempBundle and calls its onclickItem(). The wheel option lists are kept in
 * fields so screeningBundle() can map a wheel index back to a value, with index 0 being the
 * inserted "all" entry that means no condition.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.todayoffer.adapter.SelectionFactory;
import com.belbedex.taiyang.activity.todayoffer.adapter.SelectionLocationsAdapter;
import com.belbedex.taiyang.activity.todayoffer.adapter.SelectionOffer;
import com.belbedex.taiyang.activity.todayoffer.adapter.SelectionOrigins;
import com.belbedex.taiyang.activity.todayoffer.adapter.SelectionPort;
import com.belbedex.taiyang.activity.todayoffer.adapter.SelectionProducts;
import com.belbedex.taiyang.activity.todayoffer.adapter.SelectionRmb;
import com.belbedex.taiyang.adapter.ArraySpecificationsAdapter;
import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.model.FactorysModel;
import com.belbedex.taiyang.model.LocationModel;
import com.belbedex.taiyang.model.OriginModel;
import com.belbedex.taiyang.model.ProductsModel;
import com.belbedex.taiyang.model.StandardModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.view.WheelViewTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猪副产品报价：期货、现货、零售三个标签；筛选弹窗和筛选对话框的条件交给当前标签的列表
 */
public class PigDeputyDetailsActivity extends BaseActivity implements View.OnClickListener {
	/** 筛选对话框传来的键 → 列表的键 */
	private static final String[][] EXTRAS = { { "factorys", "factoryno" }, { "product", "productname" },
			{ "port", "port" }, { "origin", "orgin" }, { "special", "special" } };

	@ViewInject(R.id.top_back)
	ImageView top_back;
	@ViewInject(R.id.top_title)
	TextView top_title;
	@ViewInject(R.id.futures)
	TextView futures;
	@ViewInject(R.id.spot_goods)
	TextView spot_goods;
	@ViewInject(R.id.retail)
	TextView retail;

	/**
	 * The three tab fragments are created once in onCreate and switched by hiding and showing;
	 * filter() reads their hidden state to find the current tab.
	 */
	FuturesFragment futuresFragment;
	SpotGoodsFragment spotFragment;
	RetailFragment retailFragment;
	private PopupWindow popup;
	/**
	 * Kept so wheel() and screeningBundle() can still look up the popup's child views after it has
	 * been dismissed.
	 */
	private View popupView;
	/** 弹窗各滚轮的选项，第0项为“全部” */
	private FactorysModel factorys;
	private ProductsModel products;
	private OriginModel origins;
	private LocationModel locations;
	private StandardModel standards;
	/**
	 * Dictionary lists from the common dictionary reply; dictList() gives each an "all" entry at
	 * index 0.
	 */
	private List<ClaimProbModel> ports, specials, moneys, inters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pigdeputydetails);
		ViewUtils.inject(this);
		top_title.setText(getResources().getString(R.string.pig_vice));
		// top_right and screening are not injected fields, so their views are found by id here;
		// all six clicks share onClick.
		for (int id : new int[] { R.id.top_back, R.id.futures, R.id.spot_goods, R.id.retail, R.id.screening, R.id.top_right }) {
			findViewById(id).setOnClickListener(this);
		}
		futuresFragment = new FuturesFragment();
		spotFragment = new SpotGoodsFragment();
		retailFragment = new RetailFragment();
		// All three fragments are added in one transaction and two are hidden, so futures is the
		// default tab and exactly one fragment is visible for filter().
		getFragmentManager().beginTransaction().add(R.id.frag_futures, futuresFragment)
				.add(R.id.farg_spot, spotFragment).add(R.id.frag_retail, retailFragment)
				.hide(spotFragment).hide(retailFragment).commit();
		futures.setSelected(true);
		// Runs the commit now so the fragments are attached before onFilterExtras may call into
		// one of them in this same onCreate.
		getFragmentManager().executePendingTransactions();
		onFilterExtras(getIntent());
	}

	/** 筛选对话框再次打开本页时带着所选条件 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls see the new extras instead of the ones the
		// activity was first started with.
		setIntent(intent);
		onFilterExtras(intent);
	}

	/**
	 * Copies only the extras that are present, renaming each key per EXTRAS, e.g. extra "origin"
	 * becomes "orgin"; if none is present the current list is not filtered again.
	 */
	private void onFilterExtras(Intent intent) {
		Bundle bundle = new Bundle();
		boolean any = false;
		for (String[] key : EXTRAS) {
			if (intent.hasExtra(key[0])) {
				bundle.putString(key[1], intent.getStringExtra(key[0]));
				any = true;
			}
		}
		if (any) {
			filter(bundle);
		}
	}

	/** 把条件交给当前显示的列表 */
	void filter(Bundle bundle) {
		// Futures is checked first, then spot; retail receives the conditions whenever neither of
		// the other two is showing.
		if (!futuresFragment.isHidden()) {
			futuresFragment.tempBundle = bundle;
			futuresFragment.onclickItem();
		} else if (!spotFragment.isHidden()) {
			spotFragment.tempBundle = bundle;
			spotFragment.onclickItem();
		} else {
			retailFragment.tempBundle = bundle;
			retailFragment.onclickItem();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.futures:
		case R.id.spot_goods:
		case R.id.retail:
			showTab(v, new View[] { futures, spot_goods, retail },
					new Fragment[] { futuresFragment, spotFragment, retailFragment });
			break;
		case R.id.top_right:
			startActivity(new Intent(this, OfferActivity.class));
			break;
		case R.id.screening:
			showScreening();
			break;
		case R.id.confirm:
			// Dismissed before filtering; the wheels stay readable because popupView is kept.
			popup.dismiss();
			filter(screeningBundle());
			break;
		case R.id.cancel:
			popup.dismiss();
			break;
		}
	}

	/** 筛选弹窗：各项的滚轮和价格区间 */
	private void showScreening() {
		// The popup and its wheel requests are built only once; later opens reuse the same wheels,
		// so loaded options and earlier selections persist.
		if (popup == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.dialog_popupwindow, null);
			popupView.findViewById(R.id.confirm).setOnClickListener(this);
			popupView.findViewById(R.id.cancel).setOnClickListener(this);
			popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popup.setBackgroundDrawable(new ColorDrawable(0));
			onScreeningLists();
		}
		popup.showAtLocation((View) findViewById(R.id.screening), Gravity.BOTTOM, 0, 0);
	}

	private WheelViewTime wheel(int id) {
		return (WheelViewTime) popupView.findViewById(id);
	}

	/** 取各滚轮的选项 */
	private void onScreeningLists() {
		// Each reply arrives asynchronously and in any order, and showWheel dispatches on the key
		// to fill one wheel. If a request fails or returns another result code, that wheel stays
		// empty and its list field stays null, which pick() and pickDict() treat as no condition.
		request(Interface.FACTORYLIST, "factorys");
		request(Interface.PRODUCTLIST, "products");
		request(Interface.ORIGINLIST, "origin");
		request(Interface.LOCATIONLIST, "locationList");
		request(Interface.STANDARSLIST, "standard");
		// This one request fills four wheels at once: port, special, money and inter lists from
		// one reply.
		request(Interface.COMMOMDICT, "portList");
	}

	private void request(String url, final String key) {
		JSONObject json = new JSONObject();
		try {
			// Every request sends the same body: a JSON text in the "content" form field holding
			// the auth info and productTypeVal 1.
			json.put("authInfo", AuthInfoUtils.initStr(this));
			json.put("productTypeVal", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				JsonObject reply = JsonParser.parseString(info.result).getAsJsonObject();
				// Only result code 10000 fills a wheel; any other code is ignored without
				// feedback.
				if (reply.get("resultcode").getAsString().equals("10000")) {
					showWheel(key, reply);
				}
			}
		});
	}

	/**
	 * Each model list gets the "all" string inserted at index 0 before its adapter is set, so
	 * wheel index i maps straight to list.get(i) in pick().
	 */
	private void showWheel(String key, JsonObject reply) {
		Gson gson = new Gson();
		String all = getResources().getString(R.string.whole);
		if (key.equals("factorys")) {
			factorys = gson.fromJson(reply, FactorysModel.class);
			factorys.factorys.add(0, all);
			wheel(R.id.enter_the_factory_number).setViewAdapter(new SelectionFactory<String>(this, factorys));
		} else if (key.equals("products")) {
			products = gson.fromJson(reply, ProductsModel.class);
			products.products.add(0, all);
			wheel(R.id.enter_the_product_name).setViewAdapter(new SelectionProducts<String>(this, products));
		} else if (key.equals("origin")) {
			origins = gson.fromJson(reply, OriginModel.class);
			origins.origin.add(0, all);
			wheel(R.id.land).setViewAdapter(new SelectionOrigins<String>(this, origins));
		} else if (key.equals("locationList")) {
			locations = gson.fromJson(reply, LocationModel.class);
			locations.locationList.add(0, all);
			wheel(R.id.location_of_goods).setViewAdapter(new SelectionLocationsAdapter<String>(this, locations));
		} else if (key.equals("standard")) {
			standards = gson.fromJson(reply, StandardModel.class);
			standards.standard.add(0, all);
			wheel(R.id.specifications).setViewAdapter(new ArraySpecificationsAdapter<String>(this, standards));
		} else {
			ports = dictList(reply, "portList", all);
			specials = dictList(reply, "specialList", all);
			moneys = dictList(reply, "moneyList", all);
			inters = dictList(reply, "interList", all);
			wheel(R.id.enter_the_harbor_slogan).setViewAdapter(new SelectionPort<String>(this, ports));
			wheel(R.id.special).setViewAdapter(new SelectionPort<String>(this, specials));
			wheel(R.id.money).setViewAdapter(new SelectionRmb<String>(this, moneys));
			wheel(R.id.offer).setViewAdapter(new SelectionOffer<String>(this, inters));
		}
	}

	/** 字典项（JSON 数组文本），第0项为“全部” */
	private static List<ClaimProbModel> dictList(JsonObject reply, String key, String all) {
		// The dictionary fields hold JSON arrays carried as strings, so each is parsed a second
		// time here.
		List<ClaimProbModel> list = new Gson().fromJson(reply.get(key).getAsString(),
				new TypeToken<List<ClaimProbModel>>() {
				}.getType());
		// The "all" entry uses the same text for val and content, but pickDict never reads index
		// 0.
		ClaimProbModel any = new ClaimProbModel();
		any.val = all;
		any.content = all;
		list.add(0, any);
		return list;
	}

	/** 弹窗所选条件；第0项（全部）和空价格不作为条件 */
	private Bundle screeningBundle() {
		// Every key is put, with null for "all", for an empty price or for a wheel whose options
		// never loaded.
		Bundle b = new Bundle();
		b.putString("factoryno", pick(factorys == null ? null : factorys.factorys, R.id.enter_the_factory_number));
		b.putString("productname", pick(products == null ? null : products.products, R.id.enter_the_product_name));
		b.putString("orgin", pick(origins == null ? null : origins.origin, R.id.land));
		b.putString("location", pick(locations == null ? null : locations.locationList, R.id.location_of_goods));
		b.putString("content", pick(standards == null ? null : standards.standard, R.id.specifications));
		b.putString("port", pickDict(ports, R.id.enter_the_harbor_slogan, false));
		b.putString("special", pickDict(specials, R.id.special, false));
		b.putString("rmb", pickDict(moneys, R.id.money, false));
		// The offer wheel passes its entry's content text; the other three dictionary wheels pass
		// val.
		b.putString("internation", pickDict(inters, R.id.offer, true));
		for (int id : new int[] { R.id.the_lowest, R.id.highest }) {
			String price = ((EditText) popupView.findViewById(id)).getText().toString().trim();
			// Prices are trimmed and a blank field becomes null, e.g. " 12 " is sent as "12".
			b.putString(id == R.id.the_lowest ? "minunitPrice" : "maxunitPrice", price.equals("") ? null : price);
		}
		return b;
	}

	private String pick(List<String> list, int wheelId) {
		int i = wheel(wheelId).getCurrentItem();
		// Index 0 is the "all" entry and yields null; e.g. a wheel resting on 3 returns
		// list.get(3), the third real option.
		return list == null || i == 0 ? null : list.get(i);
	}

	private String pickDict(List<ClaimProbModel> list, int wheelId, boolean content) {
		int i = wheel(wheelId).getCurrentItem();
		// Same index rule as pick(); content chooses whether the entry's content or its val is
		// returned.
		return list == null || i == 0 ? null : content ? list.get(i).content : list.get(i).val;
	}
}
