/*
 * Lists today's stock offers for either the cargo tab or the retail tab, chosen by the isretail
 * argument from newInstance. Every condition lives in the query map: the time and type pop-ups set
 * weeks and special, the filter pop-up sets product, factoryno, origin and port, and onOffers
 * sends each entry as a _query.key field and replaces the list on success. The filter pop-up and
 * its four option grids are built on first open, each grid filled by its own request, and after
 * filter changes only the save button queries again. putBack lets the host activity replace one
 * row after a detail screen returns.
 */
package com.belbedex.taiyang.activity.homepage.cargopage;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.cargopage.adapter.CargoAdapter;
import com.belbedex.taiyang.activity.homepage.cargopage.adapter.TimeTypeAdapter;
import com.belbedex.taiyang.adapter.FactorysAdapter;
import com.belbedex.taiyang.adapter.GridAdapter;
import com.belbedex.taiyang.adapter.ProdectAdapter;
import com.belbedex.taiyang.adapter.ProtAdapter;
import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.model.FactorysModel;
import com.belbedex.taiyang.model.OriginModel;
import com.belbedex.taiyang.model.ProductsModel;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货源标签（大货）和零售标签：今日现货报价，按船期、类型和筛选条件（产品、厂号、产地、口岸）缩小
 */
public class CargoFragment extends BaseFragment implements View.OnClickListener {
	/** 船期选项：名称和几周内（0为全部） */
	private static final String[] WEEKS_TEXT = { "全部", "一周内", "两周内", "一个月内" };
	/**
	 * Parallel to WEEKS_TEXT: the label at position i goes to timeTv and the value at i is stored
	 * as weeks.
	 */
	private static final String[] WEEKS = { "", "1", "2", "4" };
	/**
	 * TYPES_TEXT labels pair by position with TYPES values in the same way, stored under special.
	 */
	private static final String[] TYPES_TEXT = { "全部", "特价", "套餐" };
	private static final String[] TYPES = { "", "1", "2" };

	private ListView listView;
	private TextView timeTv, typeTv;
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	CargoAdapter adapter;
	private final Handler handler = new Handler();
	/** 当前条件，键即 _query 的键 */
	private final HashMap<String, String> query = new HashMap<String, String>();
	/**
	 * Built on the first filter click and reused afterwards, so the option grids and their
	 * selections persist between openings.
	 */
	private PopupWindow filterPopup;
	private View filterView;

	/** isretail "0" 大货，"1" 零售 */
	public static CargoFragment newInstance(String isretail) {
		CargoFragment fragment = new CargoFragment();
		Bundle args = new Bundle();
		args.putString("isretail", isretail);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_cargo, container, false);
		listView = (ListView) view.findViewById(R.id.cargo_listView);
		timeTv = (TextView) view.findViewById(R.id.tab_cargo_timeRel_tv);
		typeTv = (TextView) view.findViewById(R.id.tab_cargo_type_tv);
		view.findViewById(R.id.tab_cargo_timeRel_ll).setOnClickListener(this);
		view.findViewById(R.id.tab_cargo_type_ll).setOnClickListener(this);
		view.findViewById(R.id.tab_cargo_filter_ll).setOnClickListener(this);
		// isretail is put into query on every view creation and no code path removes it, so every
		// query carries it. This needs the arguments that newInstance sets.
		query.put("isretail", getArguments().getString("isretail"));
		adapter = new CargoAdapter(list, getActivity(), false, handler, "goods");
		listView.setAdapter(adapter);
		// The first request goes out as soon as the view is built, with only isretail set.
		onOffers();
		return view;
	}

	/** 按当前条件取报价 */
	void onOffers() {
		JSONObject split = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			// For example, query {isretail=1, weeks=2} becomes _query.isretail=1 and
			// _query.weeks=2 inside splitPage, next to the fixed page fields.
			for (String key : query.keySet()) {
				split.put("_query." + key, query.get(key));
			}
			split.put("pageNumber", 1);
			// Only page 1 with size 100 is requested; nothing here fetches later pages.
			split.put("pageSize", 100);
			json.put("splitPage", split);
			json.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.TODAY_OFFER_STOCK, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// A reply that arrives after the fragment is detached is dropped before it
						// touches the list or getActivity.
						if (!isAdded()) {
							return;
						}
						JsonObject reply = JsonParser.parseString(info.result).getAsJsonObject();
						String resultcode = reply.get("resultcode").getAsString();
						if (!resultcode.equals("10000")) {
							new Utils().statuscode(resultcode, getActivity());
							return;
						}
						// The list object is kept and refilled, because the adapter holds this
						// same reference.
						list.clear();
						list.addAll(Arrays.asList(new Gson().fromJson(reply.get("offerList"), SpotGoodsModel[].class)));
						adapter.notifyDataSetChanged();
					}
				});
	}

	/** 详情页返回后更新该行 */
	public void putBack(int position, SpotGoodsModel model) {
		// Ignored when the model is null or the position is past the end, for example after a
		// refresh returned fewer rows.
		if (model != null && position < list.size()) {
			list.set(position, model);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_cargo_timeRel_ll:
			showChoices(v, WEEKS_TEXT, WEEKS, "weeks", timeTv, R.layout.item_pop_cargo_weeks_layout);
			break;
		case R.id.tab_cargo_type_ll:
			showChoices(v, TYPES_TEXT, TYPES, "special", typeTv, R.layout.item_pop_cargo_specials_layout);
			break;
		case R.id.tab_cargo_filter_ll:
			showFilter(v);
			break;
		case R.id.reset_tv:
			// Reset moves each filter grid back to cell 0, the cell that clears its key in
			// showGrid. A grid whose request has not returned yet has no adapter and is skipped.
			for (int id : new int[] { R.id.products_gridview, R.id.factorys_gridview, R.id.origins_gridview, R.id.ports_gridview }) {
				GridAdapter grid = (GridAdapter) ((MyGridView) filterView.findViewById(id)).getAdapter();
				if (grid != null) {
					grid.setSeclection(0);
					grid.notifyDataSetChanged();
				}
			}
			// Reset only clears the conditions; nothing is fetched until save is pressed.
			for (String key : new String[] { "product", "factoryno", "origin", "port" }) {
				query.remove(key);
			}
			break;
		case R.id.save_tv:
			// Save closes the pop-up and queries with whatever the grid taps and reset have left
			// in query.
			filterPopup.dismiss();
			onOffers();
			break;
		}
	}

	/** 单选弹窗：船期或类型 */
	private void showChoices(View anchor, final String[] texts, final String[] values, final String key,
			final TextView label, int rowLayout) {
		final List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		// When the key is unset, current takes the same value as the first option, so that row
		// starts checked.
		String current = query.containsKey(key) ? query.get(key) : "";
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("item_tv", texts[i]);
			// Checked state is rebuilt from query every time the pop-up opens, so it shows the
			// last pick.
			row.put("item_cb", values[i].equals(current));
			rows.add(row);
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cargo_timetype_layout, null);
		// A full-screen focusable pop-up; the transparent background drawable is set so that
		// outside touches and back can dismiss it.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		ListView choices = (ListView) view.findViewById(R.id.lv_single_list);
		choices.setAdapter(new TimeTypeAdapter(getActivity(), rows, rowLayout));
		choices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// Picking a row stores its value and label and reloads at once, unlike the filter
				// pop-up, which waits for save. For example, picking 两周内 stores weeks=2.
				query.put(key, values[position]);
				label.setText(texts[position]);
				popup.dismiss();
				onOffers();
			}
		});
		// timetype_single closes the pop-up without changing anything.
		view.findViewById(R.id.timetype_single).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.showAsDropDown(anchor);
	}

	/** 筛选弹窗：产品、厂号、产地、口岸 */
	private void showFilter(View anchor) {
		// The four option requests run only on the first open. A failed request leaves its grid
		// without an adapter, with no retry.
		if (filterPopup == null) {
			filterView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cargo_filter_layout, null);
			filterView.findViewById(R.id.reset_tv).setOnClickListener(this);
			filterView.findViewById(R.id.save_tv).setOnClickListener(this);
			filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			filterPopup.setBackgroundDrawable(new ColorDrawable(0));
			// Each grid loads on its own, so they can fill in any order after the pop-up is shown.
			onFilterList(Interface.PRODUCTLIST, R.id.products_gridview, "product");
			onFilterList(Interface.FACTORYLIST, R.id.factorys_gridview, "factoryno");
			onFilterList(Interface.ORIGINLIST, R.id.origins_gridview, "origin");
			onFilterList(Interface.COMMOMDICT, R.id.ports_gridview, "port");
		}
		filterPopup.showAsDropDown(anchor);
	}

	private void onFilterList(String url, final int gridId, final String key) {
		JSONObject json = new JSONObject();
		try {
			json.put("authInfo", AuthInfoUtils.initStr(getActivity()));
			// Every option request sends productTypeVal 1, whichever tab this fragment serves.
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
				// Results that arrive after the fragment is detached are dropped.
				if (isAdded()) {
					showGrid(gridId, key, info.result);
				}
			}
		});
	}

	private void showGrid(int gridId, final String key, String result) {
		Gson gson = new Gson();
		final List<String> values = new ArrayList<String>();
		final GridAdapter grid;
		// Each key has its own reply model and adapter; values collects the option strings in
		// reply order so a tapped cell can be mapped back to a query value.
		if (key.equals("product")) {
			ProductsModel model = gson.fromJson(result, ProductsModel.class);
			values.addAll(model.products);
			grid = new ProdectAdapter(getActivity(), model);
		} else if (key.equals("factoryno")) {
			FactorysModel model = gson.fromJson(result, FactorysModel.class);
			values.addAll(model.factorys);
			grid = new FactorysAdapter(getActivity(), model);
		} else if (key.equals("origin")) {
			OriginModel model = gson.fromJson(result, OriginModel.class);
			values.addAll(model.origin);
			grid = new GridAdapter(getActivity(), model);
		} else {
			// For ports, the portList field is itself a JSON string, parsed a second time into
			// ClaimProbModel items whose val becomes the query value.
			List<ClaimProbModel> ports = gson.fromJson(
					JsonParser.parseString(result).getAsJsonObject().get("portList").getAsString(),
					new TypeToken<List<ClaimProbModel>>() {
					}.getType());
			for (ClaimProbModel port : ports) {
				values.add(port.val);
			}
			grid = new ProtAdapter(getActivity(), ports);
		}
		MyGridView gridView = (MyGridView) filterView.findViewById(gridId);
		gridView.setAdapter(grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
				// Only the selection marker and query change here; the offers reload when save is
				// pressed.
				grid.setSeclection(position);
				((BaseAdapter) grid).notifyDataSetChanged();
				// Cell 0 clears the condition and cell n uses values entry n-1, so tapping cell 3
				// sets the key to the third value collected above.
				if (position == 0) {
					query.remove(key);
				} else {
					query.put(key, values.get(position - 1));
				}
			}
		});
	}
}
