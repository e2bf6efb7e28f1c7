/*
 * Shows the user's collected spot-goods offers in a pull-to-refresh list, and lets the user select
 * rows and delete them on the server. Two loaders post to the same collect endpoint. onMycollect
 * sends only paging, while onListZero also sends filter values that onclickItem copies from
 * tempBundle. The refresh field (1 or 2) records which loader the later pulls and the reload after
 * a delete go back to. Both loaders share pageNumber and the list that backs CollSpotAdapter: a
 * response loaded with flag 0 replaces the rows, and one loaded with flag 1 appends them. onclicka
 * and onclickb open and close the selection controls by writing per-row values into the adapter's
 * visiblecheck map.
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
import com.belbedex.taiyang.activity.collect.adapter.CollSpotAdapter;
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
 * Serves as its own click listener for the select-all, deselect-all and delete controls, and as
 * both header and footer listener of the pull view.
 */
public class CollSpotGoodsFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	ListView mListView;
	CollSpotAdapter adapter;
	/**
	 * The 1-based page last requested. A footer pull increments it. A failed load lowers it by one
	 * when it is above 1. Start, show, header pull and a successful delete reset it to 1.
	 */
	int pageNumber = 1;
	TextView checkAll, deselectAll;
	TextView deletes, editors, cancel;
	/**
	 * Rows on screen. Every CollSpotAdapter built here gets this same instance, so clearing or
	 * adding to it and then calling notifyDataSetChanged updates the list. Each row's selection
	 * lives on the model's isSelectFalg.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	RelativeLayout selection;
	/**
	 * Filter values sent only by onListZero and set only by onclickItem. Any still null is dropped
	 * from the request, because org.json's put with a null value removes the key.
	 */
	String factoryno, productname, port, location, minunitPrice, internation,
			maxunitPrice, content, rmb, special, orgin;
	/**
	 * Picks the loader: 1 means onMycollect, unfiltered; 2 means onListZero, filtered. onStart and
	 * onHiddenChanged set 1, and onclickItem sets 2.
	 */
	int refresh = 1;
	/**
	 * Read by onclickItem, so it must be set before that call, or tempBundle.getString throws
	 * NullPointerException.
	 */
	Bundle tempBundle;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View
				.inflate(getActivity(), R.layout.fragment_collspotgoods, null);
		mListView = (ListView) view.findViewById(R.id.fragment_collspotgoods);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mListView.setDivider(null);
		checkAll = (TextView) view.findViewById(R.id.check_all);
		deselectAll = (TextView) view.findViewById(R.id.deselect_all);
		deletes = (TextView) view.findViewById(R.id.deletes);
		editors = (TextView) view.findViewById(R.id.editors);
		selection = (RelativeLayout) view.findViewById(R.id.selection);
		cancel = (TextView) view.findViewById(R.id.cancel);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		checkAll.setOnClickListener(this);
		deselectAll.setOnClickListener(this);
		deletes.setOnClickListener(this);
		// Item positions index straight into list, which holds because the adapter is built on
		// that same list and no header rows are added.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox box = (CheckBox) view.findViewById(R.id.check);
				// Flips the model flag and the visible checkbox together. The notify afterwards
				// lets the other rows redraw from their models.
				if (list.get(position).isSelectFalg == true) {
					list.get(position).setSelectFalg(false);
					box.setChecked(false);
				} else {
					list.get(position).setSelectFalg(true);
					box.setChecked(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		return view;

	}

	/**
	 * Each time the fragment becomes visible again it reloads page 1 unfiltered with flag 0, which
	 * replaces the rows and drops any filter from onclickItem.
	 */
	public void onHiddenChanged(boolean Hidden) {
		super.onHiddenChanged(Hidden);
		if (Hidden == false) {
			pageNumber = 1;
			refresh = 1;
			if (refresh == 1) {
				onMycollect(pageNumber, 0);
			}
		}
	};

	/**
	 * Each start reloads page 1 unfiltered, so a filtered list from onclickItem does not survive a
	 * stop and start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		pageNumber = 1;
		refresh = 1;
		if (refresh == 1) {
			onMycollect(pageNumber, 0);
		}
	};

	/**
	 * Copies the filter values out of tempBundle, switches refresh to 2 so later pulls stay
	 * filtered, and loads filtered page 1, replacing the rows.
	 */
	public void onclickItem() {
		Bundle argBundle = tempBundle;
		Log.i("message", "factoryno>>" + tempBundle.getString("factoryno"));
		factoryno = argBundle.getString("factoryno");
		orgin = argBundle.getString("orgin");
		productname = argBundle.getString("productname");
		port = argBundle.getString("port");
		location = argBundle.getString("location");
		minunitPrice = argBundle.getString("minunitPrice");
		maxunitPrice = argBundle.getString("maxunitPrice");
		content = argBundle.getString("content");
		rmb = argBundle.getString("rmb");
		special = argBundle.getString("special");
		internation = argBundle.getString("internation");
		pageNumber = 1;
		refresh = 2;
		if (refresh == 2) {
			onListZero(pageNumber, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// check_all and deselect_all swap which of the two labels shows, so only the opposite
		// action is offered. Both need an adapter, which exists only after a load has succeeded.
		switch (v.getId()) {
		case R.id.check_all:
			checkAll.setVisibility(View.GONE);
			deselectAll.setVisibility(View.VISIBLE);
			adapter.checkAll();
			break;
		case R.id.deselect_all:
			checkAll.setVisibility(View.VISIBLE);
			deselectAll.setVisibility(View.GONE);
			adapter.delcheckAll();
			break;
		case R.id.deletes:
			// Joins the ids of the selected rows with commas. Example: ids "7" and "12" selected
			// give "7,12,". The last character is cut to get "7,12", which splits into ["7","12"].
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				SpotGoodsModel listModel = list.get(i);
				Log.i("message", ">>>>?" + listModel.ids);
				if (listModel.isSelectFalg == true) {
					buffer.append(listModel.ids + ",");
				}
			}
			// An empty buffer means no row is selected, so a toast is shown and no request is
			// sent.
			if (!buffer.toString().equals("")) {
				String str = buffer.toString();
				str = str.substring(0, str.length() - 1);
				String[] id = str.split(",");
				onDelCollect(id);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.delete_items),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes 0 for each row index into visiblecheck (0 is the value of View.VISIBLE). It then
	 * clears all selections and swaps the editors control for the cancel and selection bar. It
	 * needs an adapter to exist.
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

	/**
	 * The reverse of onclicka: writes 8 for each row (the value of View.GONE), clears selections
	 * and restores the editors control.
	 */
	public void onclickb() {
		for (int i = 0; i < list.size(); i++) {
			adapter.visiblecheck.put(i, 8);
		}
		adapter.delcheckAll();
		adapter.notifyDataSetChanged();
		editors.setVisibility(View.VISIBLE);
		selection.setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
	}

	/**
	 * Loads one page filtered by the fields set in onclickItem. The pageNumber parameter shadows
	 * the field. flag 0 replaces the rows on success; flag 1 appends them.
	 */
	private void onListZero(final int pageNumber, final int flag) {
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			json.put("_query.offerType", 1);
			json.put("_query.product", productname);
			json.put("_query.factoryno", factoryno);
			json.put("_query.port", port);
			json.put("_query.standard1", content);
			json.put("_query.minunitPrice", minunitPrice);
			json.put("_query.maxunitPrice", maxunitPrice);
			json.put("_query.location", location);
			json.put("_query.moneytype", rmb);
			json.put("_query.origin", orgin);
			json.put("_query.special", special);
			json.put("_query.isinternatiodomestic", internation);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			// Request body: {"splitPage": paging and query fields, "authInfo": ...}, sent as the
			// form field "content".
			json1.put("splitPage", json);
			json1.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", json1.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_MYCOLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// The class qualifier is needed because the parameter shadows the
							// field. Example: if page 3 fails, the field goes back to 2, and the
							// next footer pull asks for 3 again.
							CollSpotGoodsFragment.this.pageNumber = pageNumber - 1;
						}
						Utils.stopProgressDialog();
						Log.e("message", "mycollect>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "mycollect>>>>>>>" + arg0.result);
						try {
							// The list is cleared only once a page has parsed, so the old rows
							// stay visible while the request is in flight, and after a failure.

							JSONObject jsonStr = new JSONObject(arg0.result);
							String resultcode = jsonStr
									.getString("resultcode");
							// Only this result code builds rows. Every other code leaves list and
							// adapter untouched.
							if (resultcode.equals("10000")) {
								JSONArray jArray = jsonStr
										.getJSONArray("offerList");
								List<SpotGoodsModel> tempList = new ArrayList<SpotGoodsModel>();
								// Each offer becomes one SpotGoodsModel, and its per-product
								// fields become a list of TodayOfferModel.
								for (int i = 0; i < jArray.length(); i++) {// offerList
									JSONObject jtemp = jArray.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									if (jtemp.has("live")) {
										sgm.live = jtemp.getString("live");
									}
									if (jtemp.has("offerno")) {
										sgm.offerno = jtemp
												.getString("offerno");
									}
									if (jtemp.has("port")) {
										sgm.port = jtemp.getString("port");
									}
									if (jtemp.has("currency")) {
										sgm.currency = jtemp
												.getString("currency");
									}
									if (jtemp.has("ids")) {
										sgm.ids = jtemp.getString("ids");
									}
									if (jtemp.has("notes")) {
										sgm.notes = jtemp.getString("notes");
									}
									if (jtemp.has("ison")) {
										sgm.ison = jtemp.getString("ison");
									}
									if (jtemp.has("location")) {
										sgm.location = jtemp
												.getString("location");
									}
									if (jtemp.has("notes")) {
										sgm.notes = jtemp.getString("notes");
									}
									if (jtemp.has("premoney")) {
										sgm.premoney = jtemp
												.getString("premoney");
									}
									if (jtemp.has("hashcode")) {
										sgm.hashcode = jtemp
												.getString("hashcode");
									}
									// A missing productcount key makes getString throw
									// JSONException. The catch below handles it and abandons the
									// whole page, so no rows from it are added.
									sgm.productcount = Integer.valueOf(jtemp
											.getString("productcount"));
									// Each of these arrays is read at index 0 to productcount−1 by
									// the loop below, so entry j of every field belongs to the
									// same product.
									String fnoArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"factoryno",
													sgm.productcount);
									String oArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"origin", sgm.productcount);
									String totalnumberArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"totalnumber",
													sgm.productcount);
									String totalweight[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"totalweight",
													sgm.productcount);

									String productArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"product", sgm.productcount);
									String uparray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"unitprice",
													sgm.productcount);
									String sdArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"standard1",
													sgm.productcount);
									String sdArray2[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"standard2",
													sgm.productcount);
									String tfArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"tariff", sgm.productcount);
									SplitUtil.jsonStrFindValSplit(jtemp,
											"moneyusd", sgm.productcount);
									String currencyArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"currency",
													sgm.productcount);
									String spArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"special", sgm.productcount);
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									// Builds one TodayOfferModel per product position j. A
									// productcount of 0 leaves todayOffer empty.
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.special = SplitUtil
												.spacesTrimStr(spArray[j]);
										tytemp.currency = SplitUtil
												.spacesTrimStr(currencyArray[j]);
										tytemp.factoryno = SplitUtil
												.spacesTrimStr(fnoArray[j]);
										tytemp.origin = SplitUtil
												.spacesTrimStr(oArray[j]);
										tytemp.totalnumber = SplitUtil
												.spacesTrimStr(totalnumberArray[j]);
										tytemp.totalweight = SplitUtil
												.spacesTrimStr(totalweight[j]);
										tytemp.product = SplitUtil
												.spacesTrimStr(productArray[j]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(sdArray[j]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(sdArray2[j]);
										// unitprice is set only when pattchsNumber accepts the
										// entry. Otherwise it keeps the model's default.
										if (SplitUtil.pattchsNumber(uparray[j])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(uparray[j]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tfArray[j]);
										sgm.todayOffer.add(tytemp);
									}
									tempList.add(sgm);
								}
								// Rows are cleared here, after the whole page has parsed, so a
								// page that throws midway leaves the old rows intact.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(tempList);
								// Page 1, or a missing adapter, gets a fresh adapter, which also
								// discards state held in the old one, such as visiblecheck. Later
								// pages only notify, because the adapter already holds this list.
								if (pageNumber == 1 || adapter == null) {
									adapter = new CollSpotAdapter(
											getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								Utils.stopProgressDialog();
							} else if (resultcode.equals("99999")) {
								Utils.stopProgressDialog();
								// The toast is shown only while attached, because getResources
								// throws IllegalStateException on a detached fragment.
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources().getString(R.string.fail),
											Toast.LENGTH_SHORT).show();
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
	 * When attached: shows a re-login toast, logs out through BaseApplication, and opens
	 * LoginActivity with the extra flag "logout".
	 */
	public void fialdialog() {
		if (isAdded()) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.relogin_again),
					Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().logout();
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("flag", "logout");
			startActivity(intent);
		}
	}

	/**
	 * Loads one page of collected offers with no filters, only offerType and paging. Its success
	 * parsing matches onListZero's, so a change to the row models must be made in both.
	 */
	private void onMycollect(final int pageNumber, final int flag) {
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			json.put("_query.offerType", 1);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			json1.put("splitPage", json);
			json1.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("message", "coll>>>>>>111111>>>>>>" + json.toString());
		params.addBodyParameter("content", json1.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_MYCOLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// Same rollback as in onListZero. The field is qualified because the
							// pageNumber parameter shadows it.
							CollSpotGoodsFragment.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", "mycollect>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "mycollect>>>>>>>" + arg0.result);
						try {
							JSONObject jsonStr = new JSONObject(arg0.result);
							String resultcode = jsonStr
									.getString("resultcode");
							// Same row building as in onListZero, from offerList into
							// SpotGoodsModel and TodayOfferModel.
							if (resultcode.equals("10000")) {
								JSONArray jArray = jsonStr
										.getJSONArray("offerList");
								List<SpotGoodsModel> tempList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < jArray.length(); i++) {// offerList
									JSONObject jtemp = jArray.getJSONObject(i);

									SpotGoodsModel sgm = new SpotGoodsModel();
									if (jtemp.has("live")) {
										sgm.live = jtemp.getString("live");
									}
									if (jtemp.has("offerno")) {
										sgm.offerno = jtemp
												.getString("offerno");
									}
									if (jtemp.has("port")) {
										sgm.port = jtemp.getString("port");
									}
									if (jtemp.has("currency")) {
										sgm.currency = jtemp
												.getString("currency");
									}
									if (jtemp.has("ids")) {
										sgm.ids = jtemp.getString("ids");
									}
									if (jtemp.has("notes")) {
										sgm.notes = jtemp.getString("notes");
									}
									if (jtemp.has("ison")) {
										sgm.ison = jtemp.getString("ison");
									}
									if (jtemp.has("location")) {
										sgm.location = jtemp
												.getString("location");
									}
									if (jtemp.has("notes")) {
										sgm.notes = jtemp.getString("notes");
									}
									if (jtemp.has("premoney")) {
										sgm.premoney = jtemp
												.getString("premoney");
									}
									if (jtemp.has("hashcode")) {
										sgm.hashcode = jtemp
												.getString("hashcode");
									}
									sgm.productcount = Integer.valueOf(jtemp
											.getString("productcount"));
									String fnoArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"factoryno",
													sgm.productcount);
									String oArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"origin", sgm.productcount);
									String totalnumberArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"totalnumber",
													sgm.productcount);
									String totalweight[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"totalweight",
													sgm.productcount);

									String productArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"product", sgm.productcount);
									String uparray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"unitprice",
													sgm.productcount);
									String sdArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"standard1",
													sgm.productcount);
									String sdArray2[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"standard2",
													sgm.productcount);
									String tfArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"tariff", sgm.productcount);
									String currencyArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"currency",
													sgm.productcount);
									String spArray[] = SplitUtil
											.jsonStrFindValSplit(jtemp,
													"special", sgm.productcount);
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.special = SplitUtil
												.spacesTrimStr(spArray[j]);
										tytemp.currency = SplitUtil
												.spacesTrimStr(currencyArray[j]);
										tytemp.factoryno = SplitUtil
												.spacesTrimStr(fnoArray[j]);
										tytemp.origin = SplitUtil
												.spacesTrimStr(oArray[j]);
										tytemp.totalnumber = SplitUtil
												.spacesTrimStr(totalnumberArray[j]);
										tytemp.totalweight = SplitUtil
												.spacesTrimStr(totalweight[j]);
										tytemp.product = SplitUtil
												.spacesTrimStr(productArray[j]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(sdArray[j]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(sdArray2[j]);
										if (SplitUtil.pattchsNumber(uparray[j])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(uparray[j]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tfArray[j]);
										sgm.todayOffer.add(tytemp);
									}
									tempList.add(sgm);
								}
								// flag 0 comes from start, show, header pull and delete. flag 1
								// comes only from the footer pull.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(tempList);
								// Page 1 rebuilds the adapter; later pages reuse it and notify.
								if (pageNumber == 1 || adapter == null) {
									adapter = new CollSpotAdapter(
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
											getResources().getString(R.string.fail),
											Toast.LENGTH_SHORT).show();
								}
							} else if (resultcode.equals("20002")
									|| resultcode.equals("20003")) {
								// Stops the dialog, then sends the user to log in again.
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
	 * Posts the selected ids and, on success, reloads page 1 with whichever loader refresh
	 * selects.
	 */
	private void onDelCollect(String[] id) {
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// The ids go as a JSON array of strings. With the example above the body holds
			// "delIds": ["7","12"] plus authInfo.
			JSONArray ar = new JSONArray(Arrays.asList(id));
			json.put("delIds", ar);
			json.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "coll>>>>>>>000>>>>" + Arrays.asList(id));
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_DELCOLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onDelCollect>>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onDelCollect>>>>>>" + arg0.result);
						try {
							JSONObject jStr = new JSONObject(arg0.result);
							String resultcode = jStr.getString("resultcode");
							// Only this code counts as a successful delete. Codes 20002 and 20003
							// end the session, and any other code just stops the dialog.
							if (resultcode.equals("10000")) {
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.delete_success),
											Toast.LENGTH_SHORT).show();
								}
								// After a successful delete, edit mode is closed and the list is
								// requested again from page 1 with flag 0, which replaces it.
								editors.setVisibility(View.VISIBLE);
								selection.setVisibility(View.GONE);
								cancel.setVisibility(View.GONE);
								// No parameter shadows the field here, so this resets the shared
								// page counter.
								pageNumber = 1;
								if (refresh == 2) {
									onListZero(pageNumber, 0);
								} else {
									onMycollect(pageNumber, 0);
								}
								// This runs right after the reload request is sent, so it redraws
								// the current rows. The reload replaces them when its response
								// arrives.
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

	// pull up: load the next page
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1000 ms delay: increments pageNumber, leaves selection mode, and requests the
		// next page with flag 1 so it is appended. onFooterRefreshComplete runs as soon as the
		// request is sent, not when it returns.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: with page 2 shown this asks for page 3. If that request fails, the
				// loader's failure branch sets the field back to 2.
				pageNumber += 1;
				if (adapter != null) {
					for (int i = 0; i < list.size(); i++) {
						// Every existing row gets 8 and is deselected before new rows arrive, so
						// selection mode is fully closed.
						adapter.visiblecheck.put(i, 8);
					}
					adapter.delcheckAll();
					adapter.notifyDataSetChanged();
				}
				editors.setVisibility(View.VISIBLE);
				selection.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				// If refresh is neither 1 nor 2, no request is sent, but pageNumber has already
				// been advanced.
				if (refresh == 1) {
					onMycollect(pageNumber, 1);
				} else if (refresh == 2) {
					onListZero(pageNumber, 1);
				}
				mPullToRefreshView.onFooterRefreshComplete();

			}
		}, 1000);
	}

	// pull down: reload from the first page
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay: resets to page 1, leaves selection mode, and reloads with flag 0
		// using the current loader, so a filter set by onclickItem is kept.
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
				selection.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				if (refresh == 1) {
					onMycollect(pageNumber, 0);
				} else if (refresh == 2) {
					onListZero(pageNumber, 0);
				}
				// The header is marked complete once the request is sent. The list updates later,
				// in the loader's success branch.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

}
