/*
 * Lists the user's collected offers of offer type 2 in a pull-to-refresh list and lets the user
 * multi-select rows and delete them. Pages are fetched by POST from the collect endpoint in one of
 * two modes kept in refresh: unfiltered through onMyCollect, or filtered by search keywords
 * through onListZero. Both parse the reply into SpotGoodsModel rows, each holding TodayOfferModel
 * sub-items, and either replace or extend the shared list behind CollRetailAdapter. Pull gestures,
 * fragment visibility changes and a successful delete all call back into these loaders.
 * onCreateView must run first, because the callbacks touch the views it looks up.
 */
package com.belbedex.taiyang.activity.collect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.collect.adapter.CollRetailAdapter;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.pulllist.PullToRefreshView;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SplitUtil;
import com.belbedex.taiyang.util.StatusCodeUtils;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 收藏零货
 */
public class CollRetailFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Both of its pull listeners are this fragment; each runs its reload after a one-second delay.
	 */
	PullToRefreshView mPullToRefreshView;
	ListView mListView;
	/**
	 * The 1-based page most recently requested. A footer pull raises it, and a failed request
	 * steps it back down.
	 */
	int pageNumber = 1;
	/**
	 * The load mode. With 1, pulls and post-delete reloads use onMyCollect; with 2, they use
	 * onListZero with the stored keywords. onStart and onHiddenChanged reset it to 1.
	 */
	int refresh = 1;

	/**
	 * checkAll and deselectAll swap visibility in onClick, so the bar shows one of them at a time.
	 */
	TextView checkAll;
	TextView deselectAll;
	TextView deletes;
	TextView editors;
	/**
	 * The selection bar with select-all, deselect-all and delete. It is shown together with
	 * cancel, while editors is hidden.
	 */
	RelativeLayout selection;
	TextView cancel;

	/**
	 * Rebuilt on every page-1 load and only notified for later pages; it is null until the first
	 * successful load.
	 */
	CollRetailAdapter adapter;
	/**
	 * The rows shown, shared with each CollRetailAdapter built in the loaders. A flag 0 load
	 * clears it, while a flag 1 load appends to it.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with a null parent, so the layout's root layout params are not
		// applied from the container.
		View view = View.inflate(getActivity(), R.layout.fragment_collretail,
				null);
		mListView = (ListView) view.findViewById(R.id.fragment_collfutures);
		checkAll = (TextView) view.findViewById(R.id.check_all);
		deselectAll = (TextView) view.findViewById(R.id.deselect_all);
		deletes = (TextView) view.findViewById(R.id.deletes);
		editors = (TextView) view.findViewById(R.id.editors);
		selection = (RelativeLayout) view.findViewById(R.id.selection);
		cancel = (TextView) view.findViewById(R.id.cancel);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mListView.setDivider(null);// 隐藏上下两条杠

		// The same instance handles both the header and the footer pulls.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// The three selection-bar buttons share the switch in onClick.
		checkAll.setOnClickListener(this);
		deselectAll.setOnClickListener(this);
		deletes.setOnClickListener(this);

		/**
		 * 条目点击事件
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The CheckBox is updated directly so the tap shows at once; the model flag is
				// what the delete button reads later.
				CheckBox box = (CheckBox) view.findViewById(R.id.check);
				// The position indexes list directly; no header views are added to this ListView.
				// The branch flips isSelectFalg, so tapping a row twice returns it to unselected.
				if (list.get(position).isSelectFalg) {
					list.get(position).setSelectFalg(false);
					box.setChecked(false);
				} else {
					list.get(position).setSelectFalg(true);
					box.setChecked(true);
				}
				// This rebinds rows so the adapter can redraw from the updated flags.
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * This runs when the fragment is shown or hidden through a fragment transaction, not on first
	 * creation.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// On becoming visible, the page is reset and refresh is set to 1 right before the
			// test. As a result, the unfiltered page 1 is always requested and any keyword filter
			// mode is dropped.
			pageNumber = 1;
			refresh = 1;
			if (refresh == 1) {
				onMyCollect(pageNumber, 0);
			}
		}
	}

	/**
	 * This runs each time the fragment starts, so every return to the screen reloads unfiltered
	 * page 1 and replaces the list.
	 */
	public void onStart() {
		super.onStart();
		/** 网络请求 **/
		pageNumber = 1;
		refresh = 1;
		if (refresh == 1) {
			onMyCollect(pageNumber, 0);
		}
	}
	/** 搜索关键字 */
	String factoryno;
	/**
	 * These keyword fields are filled only by onclickItem and sent only by onListZero. They are
	 * null until then.
	 */
	String productname;
	String port;
	String location;
	String minunitPrice;
	String maxunitPrice;
	String orgin;
	String content;
	String rmb;
	String special;
	String internation;

	/** 搜索条件参数 */
	Bundle tempBundle;

	/** 点击搜索条件 */
	public void onclickItem() {
		/** 关键字 */
		factoryno = tempBundle.getString("factoryno");
		// tempBundle must be non-null here; it is read without a check. A key missing from the
		// bundle yields null, which onListZero then leaves out of the query.
		productname = tempBundle.getString("productname");
		port = tempBundle.getString("port");
		location = tempBundle.getString("location");
		minunitPrice = tempBundle.getString("minunitPrice");
		maxunitPrice = tempBundle.getString("maxunitPrice");
		orgin = tempBundle.getString("orgin");
		content = tempBundle.getString("content");
		rmb = tempBundle.getString("rmb");
		special = tempBundle.getString("special");
		internation = tempBundle.getString("internation");
		/** 请求接口 */
		pageNumber = 1;
		// This switches to filtered mode, so later pulls and post-delete reloads keep using the
		// same keywords until onStart or onHiddenChanged sets refresh back to 1.
		refresh = 2;
		if (refresh == 2) {
			onListZero(pageNumber, 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// select-all hides itself and shows deselect-all; adapter.checkAll marks the rows.
		case R.id.check_all:
			checkAll.setVisibility(view.GONE);
			deselectAll.setVisibility(view.VISIBLE);
			adapter.checkAll();
			break;
		case R.id.deselect_all:
			checkAll.setVisibility(view.VISIBLE);
			deselectAll.setVisibility(view.GONE);
			adapter.delcheckAll();
			break;
		// This collects the ids of every row whose isSelectFalg is set into one comma-joined
		// string, then splits it back into an array.
		case R.id.deletes:
			StringBuffer buffer = new StringBuffer();
			SpotGoodsModel listModel;
			for (int i = 0; i < list.size(); i++) {
				listModel = list.get(i);
				Log.i("message", ">>>>?" + listModel.ids);
				if (listModel.isSelectFalg) {
					buffer.append(listModel.ids + ",");
				}
			}

			// An empty buffer means no row is selected, so only a toast is shown and no request is
			// sent.
			if (!buffer.toString().equals("")) {
				String str = buffer.toString();
				// This drops the trailing comma. For example, rows with ids "12" and "15" give
				// "12,15," then "12,15", and the split yields {"12","15"}.
				String newstr = str.substring(0, str.length() - 1);
				String[] ids = newstr.split(",");
				onDelCollect(ids);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.delete_items), 0)
						.show();
			}
			break;
		}
	}

	/**
	 * This enters edit mode. It writes 0 for each row index into visiblecheck (0 is also the value
	 * of View.VISIBLE), clears the checks, and shows cancel and the selection bar in place of
	 * editors.
	 */
	public void onclicka() {
		for (int i = 0; i < list.size(); i++) {
			adapter.visiblecheck.put(i, 0);
		}
		adapter.delcheckAll();
		adapter.notifyDataSetChanged();
		cancel.setVisibility(View.VISIBLE);
		selection.setVisibility(View.VISIBLE);
		editors.setVisibility(View.GONE);
	}

	public void onclickb() {
		for (int i = 0; i < list.size(); i++) {
			// This is the reverse of onclicka. It writes 8 (the value of View.GONE) for each row,
			// clears the checks, and restores editors while hiding the bar and cancel.
			adapter.visiblecheck.put(i, 8);
		}
		adapter.delcheckAll();
		adapter.notifyDataSetChanged();
		editors.setVisibility(View.VISIBLE);
		selection.setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
	}

	/** 获得现货数据的非期货list集合 */
	private void onListZero(int pageNumber, final int flag) {
		// This fetches one page of filtered results. Flag 0 replaces the list and flag 1 appends
		// to it. The pageNumber parameter shadows the field, so the callbacks below see the page
		// that was requested.
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// The offer type is fixed at 2; the endpoint is the same one onMyCollect uses.
			json.put("_query.offerType", 2);
			// org.json's put with a null value removes the key, so a keyword that onclickItem left
			// null is simply absent from the query.
			json.put("_query.product", productname);
			json.put("_query.factoryno", factoryno);
			json.put("_query.port", port);
			json.put("_query.standard1", content);
			json.put("_query.minunitPrice", minunitPrice);
			json.put("_query.maxunitPrice", maxunitPrice);
			json.put("_query.location", location);
			json.put("_query.moneytype", rmb);
			json.put("_query.special", special);
			json.put("_query.origin", orgin);
			json.put("_query.isinternatiodomestic", internation);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);

			// The request body is one JSON string: {"splitPage": {query, pageNumber, pageSize},
			// "authInfo": ...}, sent as the form field "content".
			jsonObject.put("splitPage", json);
			jsonObject
					.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_MYCOLLECT, params,
				new RequestCallBack<String>() {// 返回string
					@Override
					public void onFailure(HttpException error, String msg) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							CollRetailFragment.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", ">>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("message", ">>>>>" + response.result);
						try {
							JSONObject jsonObject = new JSONObject(
									response.result);
							String resultcode = jsonObject
									.getString("resultcode");
							// Only this result code parses rows. "99999" toasts a failure, "20002"
							// and "20003" force a re-login, and any other code just closes the
							// dialog.
							if (resultcode.equals("10000")) {
								JSONArray offerList = jsonObject
										.getJSONArray("offerList");
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < offerList.length(); i++) {
									JSONObject json = offerList
											.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									// Optional string fields are copied only when present, so
									// absent keys leave the SpotGoodsModel defaults.
									if (json.has("live")) {
										sgm.live = json.getString("live");
									}
									if (json.has("offerno")) {
										sgm.offerno = json.getString("offerno");
									}
									if (json.has("port")) {
										sgm.port = json.getString("port");
									}
									if (json.has("currency")) {
										sgm.currency = json
												.getString("currency");
									}
									if (json.has("ids")) {
										sgm.ids = json.getString("ids");
									}
									if (json.has("ison")) {
										sgm.ison = json.getString("ison");
									}
									if (json.has("location")) {
										sgm.location = json
												.getString("location");
									}
									if (json.has("notes")) {
										sgm.notes = json.getString("notes");
									}
									if (json.has("premoney")) {
										sgm.premoney = json
												.getString("premoney");
									}
									if (json.has("shiptime")) {
										sgm.shiptime = json
												.getString("shiptime");
									}
									if (json.has("porttime")) {
										sgm.porttime = json
												.getString("porttime");
									}
									if (json.has("hashcode")) {
										sgm.hashcode = json
												.getString("hashcode");
									}
									// productcount is required. If it is missing, getString throws
									// JSONException, which the catch below swallows, and no rows
									// from this reply are added.
									sgm.productcount = Integer.valueOf(json
											.getString("productcount"));
									
									/**工厂号**/
				    				String[] factoryno = SplitUtil.jsonStrFindValSplit(json, "factoryno", sgm.productcount);
				    				/**产地**/
				    				String[] origin = SplitUtil.jsonStrFindValSplit(json, "origin", sgm.productcount);
				    				/**筒数**/
				    				String[] totalnumber = SplitUtil.jsonStrFindValSplit(json, "totalnumber", sgm.productcount);
				    				/**重量**/
				    				String[] totalweight = SplitUtil.jsonStrFindValSplit(json, "totalweight", sgm.productcount);
				    				/**品名**/
				    				String[] product = SplitUtil.jsonStrFindValSplit(json, "product", sgm.productcount);
				    				/**单价**/
				    				String[] unitprice = SplitUtil.jsonStrFindValSplit(json, "unitprice", sgm.productcount);
				    				/**外径**/
				    				String[] standard1 = SplitUtil.jsonStrFindValSplit(json, "standard1", sgm.productcount);
				    				/**水分**/
				    				String[] standard2 = SplitUtil.jsonStrFindValSplit(json, "standard2", sgm.productcount);
				    				/**关税**/
				    				String[] tariff = SplitUtil.jsonStrFindValSplit(json, "tariff", sgm.productcount);
				    				/**货币**/
				    				String[] currency = SplitUtil.jsonStrFindValSplit(json, "currency", sgm.productcount);
				    				/**是否特供**/
				    				String[] special = SplitUtil.jsonStrFindValSplit(json, "special", sgm.productcount);
				    				
									// Each array from jsonStrFindValSplit is indexed
									// 0..productcount-1, so sub-item j takes the j-th value of
									// every field.
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.special = SplitUtil.spacesTrimStr(special[j]);//特供
										tytemp.currency = SplitUtil.spacesTrimStr(currency[j]);//货币
										tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);//工厂号
										tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);//产地
										tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);;//筒数
										tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);;//重量
										tytemp.product = SplitUtil.spacesTrimStr(product[j]);//品名
										tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);//外径
										tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);//水分
										// The unit price is set only when pattchsNumber accepts
										// the raw value. Otherwise the field keeps whatever
										// TodayOfferModel holds by default.
										if(SplitUtil.pattchsNumber(unitprice[j]))
										tytemp.unitprice = SplitUtil.TrimStr(unitprice[j]);;//单价
										tytemp.tariff = SplitUtil.spacesTrimStr(tariff[j]);//关税		
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);
								}
								// With flag 0, the clear happens here, after the whole reply has
								// parsed, so the old rows stay if parsing stops early.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(modelList);
								// On page 1, or when no adapter exists yet, a fresh adapter is
								// attached, which also resets the scroll position. Later pages
								// only notify the existing adapter.
								if (pageNumber == 1 || adapter == null) {
									adapter = new CollRetailAdapter(
											getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								Utils.stopProgressDialog();
							} else if (resultcode.equals("99999")) {
								Utils.stopProgressDialog();
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.fail), 0).show();
								}
							} else if (resultcode.equals("20002")
									|| resultcode.equals("20003")) {
								// The fialdialog call sends the user to the login screen.
								Utils.stopProgressDialog();
								fialdialog();
							} else {
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * This does nothing once the fragment is detached, since getResources and startActivity need
	 * an attached activity. Otherwise it logs out through BaseApplication and opens LoginActivity
	 * with the extra "flag" set to "logout".
	 */
	private void fialdialog() {
		if (isAdded()) {
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.relogin_again), 0).show();
			BaseApplication.getInstance().logout();
			Intent intent = new Intent(getActivity(),  LoginActivity.class);
			intent.putExtra("flag", "logout");
			startActivity(intent);
		}
	}

	/** 删除当前页面item */
	private void onDelCollect(String[] ids) {
		// The request is sent as {"delIds": [...ids], "authInfo": ...} in the form field
		// "content".
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();

		try {
			// Arrays.asList wraps the ids so the JSONArray holds each id as a string element, in
			// selection order.
			JSONArray ar = new JSONArray(Arrays.asList(ids));
			json.put("delIds", ar);
			json.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "coll>>>>>>>000>>>>" + Arrays.toString(ids));
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_DELCOLLECT, params,
				new RequestCallBack<String>() {// 返回string
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("message", "onDelCollect>>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("message", "onDelCollect>>>>>>" + response.result);
						try {
							JSONObject jsonObject = new JSONObject(
									response.result);
							String resultcode = jsonObject
									.getString("resultcode");
							// On success, the edit-mode views are reset the same way onclickb
							// does, though visiblecheck is left as is until the reload rebuilds
							// the adapter.
							if (resultcode.equals("10000")) {
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.delete_success), 0)
											.show();
								}
								editors.setVisibility(View.VISIBLE);
								selection.setVisibility(View.GONE);
								cancel.setVisibility(View.GONE);
								// After a successful delete, page 1 is reloaded with flag 0, which
								// replaces the list. The reload keeps the current mode, filtered or
								// not.
								pageNumber = 1;
								// The branch on refresh picks the loader for the current mode;
								// flag 0 makes that loader replace the list rather than append to
								// it.
								if (refresh == 2) {
									onListZero(pageNumber, 0);
								} else {
									onMyCollect(pageNumber, 0);
								}
								// This runs right after the reload request is sent, before its
								// reply, so it redraws the old list.
								adapter.notifyDataSetChanged();
								Utils.stopProgressDialog();
							} else if (resultcode.equals("20002")
									|| resultcode.equals("20003")) {
								Utils.stopProgressDialog();
								fialdialog();
							} else {
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * This fetches one page of the user's collection with no keyword filters. Flag 0 replaces the
	 * list and flag 1 appends to it. Apart from the query fields, the parsing and adapter handling
	 * match onListZero.
	 */
	private void onMyCollect(int pageNumber, final int flag) {
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// Only the offer type and paging go into splitPage here, so the server returns the
			// whole collection of that type, page by page.
			json.put("_query.offerType", 2);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);

			jsonObject.put("splitPage", json);
			jsonObject
					.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "coll>>>>>>>000>>>>" + json.toString());
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_MYCOLLECT, params,
				new RequestCallBack<String>() {// 返回string
					@Override
					public void onFailure(HttpException error, String msg) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							CollRetailFragment.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", ">>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("message", ">>>>>" + response.result);
						try {
							// The list is cleared only once a page has parsed, so a failed
							// request or reply leaves the old rows on screen.
							JSONObject jsonObject = new JSONObject(
									response.result);
							String resultcode = jsonObject
									.getString("resultcode");
							if (resultcode.equals("10000")) {
								JSONArray offerList = jsonObject
										.getJSONArray("offerList");
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < offerList.length(); i++) {
									JSONObject json = offerList
											.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									if (json.has("live")) {
										sgm.live = json.getString("live");
									}
									if (json.has("offerno")) {
										sgm.offerno = json.getString("offerno");
									}
									if (json.has("port")) {
										sgm.port = json.getString("port");
									}
									if (json.has("currency")) {
										sgm.currency = json
												.getString("currency");
									}
									if (json.has("ids")) {
										sgm.ids = json.getString("ids");
									}
									if (json.has("ison")) {
										sgm.ison = json.getString("ison");
									}
									if (json.has("location")) {
										sgm.location = json
												.getString("location");
									}
									if (json.has("notes")) {
										sgm.notes = json.getString("notes");
									}
									if (json.has("premoney")) {
										sgm.premoney = json
												.getString("premoney");
									}
									if (json.has("shiptime")) {
										sgm.shiptime = json
												.getString("shiptime");
									}
									if (json.has("porttime")) {
										sgm.porttime = json
												.getString("porttime");
									}
									if (json.has("hashcode")) {
										sgm.hashcode = json
												.getString("hashcode");
									}
									if (json.has("hashcode")) {
										sgm.hashcode = json
												.getString("hashcode");
									}
									sgm.productcount = Integer.valueOf(json
											.getString("productcount"));

									/**工厂号**/
				    				String[] factoryno = SplitUtil.jsonStrFindValSplit(json, "factoryno", sgm.productcount);
				    				/**产地**/
				    				String[] origin = SplitUtil.jsonStrFindValSplit(json, "origin", sgm.productcount);
				    				/**筒数**/
				    				String[] totalnumber = SplitUtil.jsonStrFindValSplit(json, "totalnumber", sgm.productcount);
				    				/**重量**/
				    				String[] totalweight = SplitUtil.jsonStrFindValSplit(json, "totalweight", sgm.productcount);
				    				/**品名**/
				    				String[] product = SplitUtil.jsonStrFindValSplit(json, "product", sgm.productcount);
				    				/**单价**/
				    				String[] unitprice = SplitUtil.jsonStrFindValSplit(json, "unitprice", sgm.productcount);
				    				/**外径**/
				    				String[] standard1 = SplitUtil.jsonStrFindValSplit(json, "standard1", sgm.productcount);
				    				/**水分**/
				    				String[] standard2 = SplitUtil.jsonStrFindValSplit(json, "standard2", sgm.productcount);
				    				/**关税**/
				    				String[] tariff = SplitUtil.jsonStrFindValSplit(json, "tariff", sgm.productcount);
				    				/**货币**/
				    				String[] currency = SplitUtil.jsonStrFindValSplit(json, "currency", sgm.productcount);
				    				/**是否特供**/
				    				String[] special = SplitUtil.jsonStrFindValSplit(json, "special", sgm.productcount);
				    				
									// Each sub-item is built from the j-th slot of the split field
									// arrays, up to productcount entries per offer.
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.special = SplitUtil.spacesTrimStr(special[j]);//特供
										tytemp.currency = SplitUtil.spacesTrimStr(currency[j]);//货币
										tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);//工厂号
										tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);//产地
										tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);;//筒数
										tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);;//重量
										tytemp.product = SplitUtil.spacesTrimStr(product[j]);//品名
										tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);//外径
										tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);//水分
										if(SplitUtil.pattchsNumber(unitprice[j]))
										tytemp.unitprice = SplitUtil.TrimStr(unitprice[j]);;//单价
										tytemp.tariff = SplitUtil.spacesTrimStr(tariff[j]);//关税		
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);
								}
								// Flag 1 comes only from a footer pull, which appends the next
								// page to the rows already shown.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(modelList);
								// The captured page parameter decides here: page 1 rebuilds the
								// adapter over list, and later pages just notify it.
								if (pageNumber == 1 || adapter == null) {
									adapter = new CollRetailAdapter(
											getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}

								Utils.stopProgressDialog();
							} else if (resultcode.equals("99999")) {
								Utils.stopProgressDialog();
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.fail), 0).show();
								}
							} else if (resultcode.equals("20002")
									|| resultcode.equals("20003")) {
								Utils.stopProgressDialog();
								fialdialog();
							} else {
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * This splits on "@". A null or empty input gives an empty array, and for example "a@b" gives
	 * {"a","b"}.
	 */
	public String[] stringSplitMethod(String string) {
		String[] i = {};
		if (string != null && !"".equals(string)) {
			i = string.split("@");
		}
		return i;
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The work runs one second later on the view's thread. The page counter is raised inside
		// the runnable, not at the time of the gesture.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is raised before the request; the request's onFailure steps it back if
				// that page fails.
				pageNumber = pageNumber + 1;
				// Before loading more, edit mode is left: each row gets 8 in visiblecheck and all
				// checks are cleared, so selections never span pages.
				if (adapter != null) {
					for (int i = 0; i < list.size(); i++) {
						adapter.visiblecheck.put(i, 8);
					}
					adapter.delcheckAll();
					adapter.notifyDataSetChanged();
				}
				editors.setVisibility(View.VISIBLE);
				selection.setVisibility(view.GONE);
				cancel.setVisibility(view.GONE);

				// When refresh holds neither 1 nor 2, no request is sent, but the page counter has
				// already been raised.
				if (refresh == 1) {
					onMyCollect(pageNumber, 1);
				} else if (refresh == 2) {
					onListZero(pageNumber, 1);
				}
				// This ends the footer animation as soon as the request is sent, not when its
				// reply arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// This is the same delayed pattern as the footer pull, but it resets to page 1 and uses
		// flag 0, so the list is replaced.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageNumber = 1;
				if (adapter != null) {
					for (int i = 0; i < list.size(); i++) {
						adapter.visiblecheck.put(i, 8);
					}
					adapter.delcheckAll();
					adapter.notifyDataSetChanged();
				}
				editors.setVisibility(View.VISIBLE);
				selection.setVisibility(view.GONE);
				cancel.setVisibility(view.GONE);

				// The reload uses the current mode, so a filtered list stays filtered after a
				// pull-down.
				if (refresh == 1) {
					onMyCollect(pageNumber, 0);
				} else if (refresh == 2) {
					onListZero(pageNumber, 0);
				}
				// This ends the header animation once the request is queued; the progress dialog
				// covers the wait for the reply.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

}
