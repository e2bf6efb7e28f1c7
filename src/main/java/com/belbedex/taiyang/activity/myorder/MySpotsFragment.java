/*
 * Shows the user's spot orders in a pull-to-refresh list and loads them page by page from the
 * order endpoint. Two request paths share one list, one adapter and one page counter. onOrder
 * fetches the plain list. onListZero adds filter values that onclickItem copies from tempBundle.
 * The refresh field records which of the two the pull handlers run again. Showing the fragment
 * goes back to the plain list at page 1; a header pull reloads page 1 and replaces the rows, and a
 * footer pull asks for the next page and appends it.
 */
package com.belbedex.taiyang.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.belbedex.taiyang.activity.myorder.adapter.MySpotsAdapter;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView registers the fragment as both pull listeners, so header and footer pulls call back
 * into this class.
 */
public class MySpotsFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	ListView mListView;
	PullToRefreshView mPullToRefreshView;
	MySpotsAdapter adapter;
	/**
	 * The same list object is handed to every MySpotsAdapter built here, so clear and addAll
	 * change what the adapter shows; it is never replaced.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	/**
	 * These six filter values are copied from tempBundle by onclickItem and sent only by
	 * onListZero; a key missing from the bundle leaves its field null.
	 */
	String offerno;
	String orderstatus;
	String startDate;
	String endDate;
	String rmb;
	String internation;
	/**
	 * The page last requested, starting at 1; a footer pull raises it before sending, and a failed
	 * request lowers it again.
	 */
	int pageNumber = 1;
	// 1 我下的订单 2 按条件筛选的订单
	int refresh = 1;

	/**
	 * onclickItem reads from this bundle straight away, so it must hold the filter values before
	 * that call or a NullPointerException follows.
	 */
	Bundle tempBundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so the layout's root layout parameters are not
		// applied here.
		View v = View.inflate(getActivity(), R.layout.fragment_myspot, null);
		mListView = (ListView) v.findViewById(R.id.my_spots);
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Becoming visible always drops any active filter and starts again from page 1 of the
			// plain list.
			refresh = 1;
			pageNumber = 1;
			if (refresh == 1) {
				// Flag 0 makes the successful response replace the rows instead of appending to
				// them.
				onOrder(pageNumber, 0);
			}
		}
	}

	public void onclickItem() {
		// The bundle is expected to carry queryCode, orderStatus, singleDate, singleDates, rmb and
		// internation.
		Bundle argBundle = tempBundle;
		Log.i("message", tempBundle.getString("queryCode"));
		offerno = argBundle.getString("queryCode");
		orderstatus = argBundle.getString("orderStatus");
		startDate = argBundle.getString("singleDate");
		endDate = argBundle.getString("singleDates");
		rmb = argBundle.getString("rmb");
		internation = argBundle.getString("internation");
		pageNumber = 1;
		// Switching refresh to 2 makes later header and footer pulls keep the filter by calling
		// onListZero.
		refresh = 2;

		if (refresh == 2) {
			// Page 1 with flag 0 replaces whatever rows the plain list was showing with the
			// filtered result.
			onListZero(pageNumber, 0);
		}

	}

	// 我下的订单
	private void onOrder(final int pageNumber, final int flag) {
		// Sends one page request for the plain order list and fills the list from the reply. The
		// pageNumber and flag parameters hide the fields of the same names, so the callbacks see
		// the values of this call. The progress dialog opened here is closed on every outcome of
		// the callbacks.
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// Both request paths ask for offer type 1; only the extra _query keys set in
			// onListZero differ.
			json.put("_query.offerType", 1);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		// The whole request travels as one form field named content holding the JSON text.
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.ORDER_MYORDER,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// Example: after a footer pull the field is 3; if page 3 fails it goes
							// back to 2, so the next pull increments to 3 and asks for page 3
							// again.
							MySpotsFragment.this.pageNumber = pageNumber - 1;
						}
						Utils.stopProgressDialog();
						Log.e("message", "onOrder>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.i("message", "onOrder>>>>>>>>" + info.result);
						try {
							// The list is cleared only once a successful page has parsed.
							JSONObject jsonObject = new JSONObject(info.result);
							String resultcode = jsonObject
									.getString("resultcode");
							// Only resultcode 10000 carries an orderList; other codes leave the
							// list as it was.
							if (resultcode.equals("10000")) {
								JSONArray orderArray = jsonObject
										.getJSONArray("orderList");
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < orderArray.length(); i++) {
									JSONObject json = orderArray
											.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									// Each scalar field is copied only if present, so an order
									// without a key keeps the model's default for it.
									if (json.has("ids")) {
										sgm.ids = json.getString("ids");
									}
									if (json.has("currency")) {
										sgm.currency = json
												.getString("currency");
									}
									if (json.has("offerno")) {
										sgm.offerno = json.getString("offerno");
									}
									if (json.has("shiptime")) {
										sgm.shiptime = json
												.getString("shiptime");
									}
									if (json.has("port")) {
										sgm.port = json.getString("port");
									}
									if (json.has("location")) {
										sgm.location = json
												.getString("location");
									}
									if (json.has("notes")) {
										sgm.notes = json.getString("notes");
									}
									if (json.has("premoney")) {
										sgm.premoney = json.getString("premoney");
									}
									if (json.has("status")) {
										sgm.status = json.getString("status");
									}
									if (json.has("porttime")) {
										sgm.porttime = json
												.getString("porttime");
									}
									if (json.has("statusname")) {
										sgm.statusname = json
												.getString("statusname");
									}
									if (json.has("wuliu")) {
										sgm.wuliu = json.getString("wuliu");
									}
									if (json.has("posttime")) {
										sgm.posttime = json.getString("posttime");
									}
									if (json.has("totalprice")) {
										sgm.totalprice = json
												.getString("totalprice");
									}
									if (json.has("statustime")) {
										sgm.statustime = json
												.getString("statustime");
									}
									// productcount is required: if it is missing, getString throws
									// a JSONException, the catch below drops the whole page and
									// the list is left unchanged.
									sgm.productcount = Integer.valueOf(json
											.getString("productcount"));
									// The loop below reads indexes 0 to productcount-1 of each of
									// these arrays, so each split is asked for productcount
									// entries.
									String[] factoryno = SplitUtil
											.jsonStrFindValSplit(json,
													"factoryno",
													sgm.productcount);
									String[] origin = SplitUtil
											.jsonStrFindValSplit(json, "origin",
													sgm.productcount);
									String[] totalnumber = SplitUtil
											.jsonStrFindValSplit(json,
													"totalnumber",
													sgm.productcount);
									String[] totalweight = SplitUtil
											.jsonStrFindValSplit(json,
													"totalweight",
													sgm.productcount);
									String[] product = SplitUtil
											.jsonStrFindValSplit(json,
													"product", sgm.productcount);
									String[] unitprice = SplitUtil
											.jsonStrFindValSplit(json,
													"unitprice",
													sgm.productcount);
									String[] standard1 = SplitUtil
											.jsonStrFindValSplit(json,
													"standard1",
													sgm.productcount);
									String[] standard2 = SplitUtil
											.jsonStrFindValSplit(json,
													"standard2",
													sgm.productcount);
									String[] realtotalnumber = SplitUtil
											.jsonStrFindValSplit(json,
													"realtotalnumber",
													sgm.productcount);
									String[] realtotalweight = SplitUtil
											.jsonStrFindValSplit(json,
													"realtotalweight",
													sgm.productcount);
									String[] tariff = SplitUtil
											.jsonStrFindValSplit(json, "tariff",
													sgm.productcount);
									String[] currency = SplitUtil
											.jsonStrFindValSplit(json,
													"currency", sgm.productcount);
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									// Builds one TodayOfferModel per product. For example,
									// productcount 2 gives two entries built from index 0 and
									// index 1 of every array.
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.currency = SplitUtil
												.spacesTrimStr(currency[j]);
										tytemp.currency = SplitUtil
												.spacesTrimStr(currency[j]);
										tytemp.factoryno = SplitUtil
												.spacesTrimStr(factoryno[j]);
										tytemp.origin = SplitUtil
												.spacesTrimStr(origin[j]);
										tytemp.totalnumber = SplitUtil
												.spacesTrimStr(totalnumber[j]);
										tytemp.totalweight = SplitUtil
												.spacesTrimStr(totalweight[j]);
										tytemp.realtotalnumber = SplitUtil
												.spacesTrimStr(realtotalnumber[j]);
										tytemp.realtotalweight = SplitUtil
												.spacesTrimStr(realtotalweight[j]);
										tytemp.product = SplitUtil
												.spacesTrimStr(product[j]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(standard1[j]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(standard2[j]);
										// unitprice is copied only when the check on it passes;
										// otherwise it keeps the model's default.
										if (SplitUtil
												.pattchsNumber(unitprice[j])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(unitprice[j]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tariff[j]);
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);
								}
								// Flag 0 (first load, header pull or filter change) replaces the
								// rows; flag 1 (footer pull) appends. Example: ten rows shown plus
								// a footer page of ten gives twenty.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(modelList);
								// Page 1, or the first page to succeed, builds a fresh adapter over
								// the same list. Later pages rely on the existing adapter.
								if (pageNumber == 1 || adapter == null) {
									adapter = new MySpotsAdapter(list,
											getActivity());
									mListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								adapter.notifyDataSetChanged();
								Utils.stopProgressDialog();
							} else if (resultcode.equals("99999")) {
								Utils.stopProgressDialog();
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources()
													.getString(R.string.fail),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// Any other code only closes the dialog and keeps the current
								// rows.
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							// The list is untouched here because it is cleared only after every
							// order has parsed.
							e.printStackTrace();
							Utils.stopProgressDialog();
						}
					}

				});
	}

	// 按条件筛选的订单
	private void onListZero(final int pageNumber, final int flag) {
		// Same page request and parsing as onOrder, with the filter fields added to splitPage.
		// Unlike onOrder, it also treats codes 20002 and 20003 as a lost session.
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			json.put("_query.offerType", 1);
			// org.json removes a key when it is put with a null value, so a filter the bundle
			// lacked is left out of the request.
			json.put("_query.orderstatus", orderstatus);
			json.put("_query.offerno", offerno);
			json.put("_query.startDate", startDate);
			json.put("_query.endDate", endDate);
			json.put("_query.moneytype", rmb);
			json.put("_query.isinternatiodomestic", internation);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.ORDER_MYORDER,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// The rollback matches onOrder's, so a failed filtered page is asked
							// for again by the next footer pull.
							MySpotsFragment.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", "onOrder>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.i("message", "onOrder>>>>>>>>" + info.result);
						try {
							JSONObject jsonObject = new JSONObject(info.result);
							String resultcode = jsonObject
									.getString("resultcode");
							if (resultcode.equals("10000")) {
								JSONArray orderArray = jsonObject
										.getJSONArray("orderList");
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < orderArray.length(); i++) {
									JSONObject json = orderArray
											.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									if (json.has("ids")) {
										sgm.ids = json.getString("ids");
									}
									if (json.has("currency")) {
										sgm.currency = json
												.getString("currency");
									}
									if (json.has("offerno")) {
										sgm.offerno = json.getString("offerno");
									}
									if (json.has("shiptime")) {
										sgm.shiptime = json
												.getString("shiptime");
									}
									if (json.has("port")) {
										sgm.port = json.getString("port");
									}
									if (json.has("location")) {
										sgm.location = json
												.getString("location");
									}
									if (json.has("notes")) {
										sgm.notes = json.getString("notes");
									}
									if (json.has("premoney")) {
										sgm.premoney = json.getString("premoney");
									}
									if (json.has("status")) {
										sgm.status = json.getString("status");
									}
									if (json.has("porttime")) {
										sgm.porttime = json
												.getString("porttime");
									}
									if (json.has("statusname")) {
										sgm.statusname = json
												.getString("statusname");
									}
									if (json.has("wuliu")) {
										sgm.wuliu = json.getString("wuliu");
									}
									if (json.has("posttime")) {
										sgm.posttime = json.getString("posttime");
									}
									if (json.has("totalprice")) {
										sgm.totalprice = json
												.getString("totalprice");
									}
									if (json.has("statustime")) {
										sgm.statustime = json
												.getString("statustime");
									}
									if (json.has("totalprice")) {
										sgm.totalprice = json
												.getString("totalprice");
									}
									sgm.productcount = Integer.valueOf(json
											.getString("productcount"));
									String[] factoryno = SplitUtil
											.jsonStrFindValSplit(json,
													"factoryno",
													sgm.productcount);
									String[] origin = SplitUtil
											.jsonStrFindValSplit(json, "origin",
													sgm.productcount);
									String[] totalnumber = SplitUtil
											.jsonStrFindValSplit(json,
													"totalnumber",
													sgm.productcount);
									String[] totalweight = SplitUtil
											.jsonStrFindValSplit(json,
													"totalweight",
													sgm.productcount);
									String[] product = SplitUtil
											.jsonStrFindValSplit(json,
													"product", sgm.productcount);
									String[] unitprice = SplitUtil
											.jsonStrFindValSplit(json,
													"unitprice",
													sgm.productcount);
									String[] standard1 = SplitUtil
											.jsonStrFindValSplit(json,
													"standard1",
													sgm.productcount);
									String[] standard2 = SplitUtil
											.jsonStrFindValSplit(json,
													"standard2",
													sgm.productcount);
									String[] realtotalnumber = SplitUtil
											.jsonStrFindValSplit(json,
													"realtotalnumber",
													sgm.productcount);
									String[] realtotalweight = SplitUtil
											.jsonStrFindValSplit(json,
													"realtotalweight",
													sgm.productcount);
									String[] tariff = SplitUtil
											.jsonStrFindValSplit(json, "tariff",
													sgm.productcount);
									String[] currency = SplitUtil
											.jsonStrFindValSplit(json,
													"currency", sgm.productcount);
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.currency = SplitUtil
												.spacesTrimStr(currency[j]);
										tytemp.factoryno = SplitUtil
												.spacesTrimStr(factoryno[j]);
										tytemp.origin = SplitUtil
												.spacesTrimStr(origin[j]);
										tytemp.totalnumber = SplitUtil
												.spacesTrimStr(totalnumber[j]);
										tytemp.totalweight = SplitUtil
												.spacesTrimStr(totalweight[j]);
										tytemp.realtotalnumber = SplitUtil
												.spacesTrimStr(realtotalnumber[j]);
										tytemp.realtotalweight = SplitUtil
												.spacesTrimStr(realtotalweight[j]);
										tytemp.product = SplitUtil
												.spacesTrimStr(product[j]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(standard1[j]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(standard2[j]);
										if (SplitUtil
												.pattchsNumber(unitprice[j])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(unitprice[j]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tariff[j]);
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);
								}
								// Flag and adapter handling match onOrder: flag 0 replaces the
								// rows, and page 1 or a missing adapter builds a new adapter over
								// the same list.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(modelList);
								if (pageNumber == 1 || adapter == null) {
									adapter = new MySpotsAdapter(list,
											getActivity());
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
											getResources()
													.getString(R.string.fail),
											Toast.LENGTH_SHORT).show();
								}
							} else if (resultcode.equals("20002")|| resultcode.equals("20003")) {
								Utils.stopProgressDialog();
								fialdialog();
							} else {
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.stopProgressDialog();
						}
					}

				});
	}
	/**
	 * Runs only while attached, because it needs the activity for the toast, the resources and the
	 * intent. It logs out through the application object and opens LoginActivity with the flag
	 * extra set to logout.
	 */
	private void fialdialog(){
		if(isAdded()){
	 		Toast.makeText(getActivity(), getResources().getString(R.string.relogin_again) ,Toast.LENGTH_SHORT).show();
	 		BaseApplication.getInstance().logout();
	 		Intent intent = new Intent(getActivity(),LoginActivity.class);
	 		intent.putExtra("flag", "logout");
	 		startActivity(intent);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 1000 ms before acting. The page increment happens inside the delayed task, so the
		// request uses the new value.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNumber++;
				if (refresh == 1) {
					// Flag 1 appends the new page below the rows already shown.
					onOrder(pageNumber, 1);
				} else if (refresh == 2) {
					onListZero(pageNumber, 1);
				}
				// Marks the pull finished as soon as the request is sent, not when it answers; the
				// progress dialog covers the wait.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Also delayed by 1000 ms, then resets to page 1 in whichever mode refresh selects,
		// keeping any active filter.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNumber = 1;
				if (refresh == 1) {
					// Flag 0 makes the reply replace all rows, so pages appended earlier are
					// dropped.
					onOrder(pageNumber, 0);
				} else if (refresh == 2) {
					onListZero(pageNumber, 0);
				}
				// Like the footer case, the header indicator is cleared before the response
				// arrives.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
