/*
 * Shows a paged list of spot-goods offers loaded from the offer-list endpoint. Showing the
 * fragment (onStart, onHiddenChanged), picking filters (onclickItem) and pulling the header all
 * reset pageNumber to 1 and reload. Pulling the footer fetches the next page and appends it. The
 * refresh field picks the loader: onListZero sends the filter fields as query terms, while onList
 * sends only paging. Each reply is parsed into SpotGoodsModel rows, each holding one
 * TodayOfferModel per product, and the rows are added to the list the adapter wraps. A
 * session-expiry result code logs the user out and opens the login screen.
 */
package com.belbedex.taiyang.activity.todayoffer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.todayoffer.adapter.SpotGoodsAdpter;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.pulllist.PullToRefreshView;
import com.belbedex.taiyang.pulllist.PullToRefreshView.OnFooterRefreshListener;
import com.belbedex.taiyang.pulllist.PullToRefreshView.OnHeaderRefreshListener;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SplitUtil;
import com.belbedex.taiyang.util.StatusCodeUtils;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：现货Fragment
 */
public class SpotGoodsFragment extends BaseFragment implements OnHeaderRefreshListener, OnFooterRefreshListener {
	ListView mListView;
	/**
	 * Page most recently requested. Footer pulls raise it before sending, reloads set it to 1, and
	 * a failed request for a page above 1 lowers it again.
	 */
	int pageNumber = 1;
	/**
	 * Picks the loader used by the pull handlers: 1 calls the unfiltered onList, 2 calls the
	 * filtered onListZero. It starts at 2, and onclickItem sets it to 2 again.
	 */
	int refresh = 2;

	/**
	 * Wraps the same list object as the field below. It is rebuilt whenever page 1 arrives, or
	 * when no adapter exists yet.
	 */
	SpotGoodsAdpter adpter;
	/**
	 * Rows on screen. The adapter holds this exact list, so clear() and addAll() here change what
	 * it displays.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	PullToRefreshView mPullToRefreshView;

	// cnNum/enNum
	String content;// 规格
	// 产地 国内/进口
	String orgin;
	// 产品名称 CORN
	String productname;
	// 工厂Code cnfnum/enfnum
	String factoryno;
	// 最小价格
	String minunitPrice;
	// 最大价格
	String maxunitPrice;
	// 港口
	String port;
	// 所在地 上海/天津
	String locations;
	// 人民币 /美元
	String rmb;

	/**
	 * Holds the filter choices that onclickItem copies into the fields above. It must be set
	 * before onclickItem runs, because its first line reads from it.
	 */
	Bundle tempBundle;

	/**
	 * Filter sent as _query.special. Unlike the price, spec, currency and domestic/import filters,
	 * onHiddenChanged does not reset it.
	 */
	String special;
	// 国内/国外

	String internation;
	/**
	 * Built on first use by getLoading and reused after that.
	 */
	private LoadingDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = View.inflate(getActivity(), R.layout.fragment_spotgoods,
				null);
		ViewUtils.inject(view, getActivity());
		mListView = (ListView) view.findViewById(R.id.fragment_spotgoods);
		mListView.setDivider(null);

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);

		// Both pull gestures call back into this fragment, which then picks a loader through the
		// refresh field.
		mPullToRefreshView
				.setOnHeaderRefreshListener((OnHeaderRefreshListener) this);
		mPullToRefreshView
				.setOnFooterRefreshListener((OnFooterRefreshListener) this);

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Runs only when the fragment becomes visible again, not when it is hidden.
		if (!hidden) {

			// Only content, rmb, internation and the price range are cleared. For example, after a
			// filter of productname CORN with prices 100 to 200, the next request still sends
			// product CORN but sends both price bounds as "".
			pageNumber = 1;

			content = "";

			rmb = "";

			// 国内/国外
			internation = "";
			minunitPrice = "";
			maxunitPrice = "";
			// Only the filtered loader runs here, so these reset filters take effect right away.
			if (refresh == 2) {
				onListZero(pageNumber, 0);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Every start reloads page 1 with the current filters and replaces the rows (flag 0).
		pageNumber = 1;
		if (refresh == 2) {
			onListZero(pageNumber, 0);
		}

	}

	public void onclickItem() {

		Bundle argBundle = tempBundle;
		{
			Log.i("message", "factoryno>>" + tempBundle.getString("factoryno"));
			factoryno = argBundle.getString("factoryno");
			productname = argBundle.getString("productname");
			port = argBundle.getString("port");
			// The bundle key is "location", but the field is locations. Any other key the bundle
			// lacks leaves its field null.
			locations = argBundle.getString("location");
			orgin = argBundle.getString("orgin");
			minunitPrice = argBundle.getString("minunitPrice");
			maxunitPrice = argBundle.getString("maxunitPrice");
			content = argBundle.getString("content");
			rmb = argBundle.getString("rmb");
			special = argBundle.getString("special");
			internation = argBundle.getString("internation");
			pageNumber = 1;
		}
		// Fixes the filtered mode, so later footer pulls keep paging with the same filters.
		refresh = 2;
		if (refresh == 2) {
			onListZero(pageNumber, 0);
		}

	}

	/**
	 * Requests one page of filtered offers. A flag of 0 replaces the rows once the page parses,
	 * and a flag of 1 appends them. The pageNumber parameter shadows the field of the same name.
	 */
	private void onListZero(int pageNumber, final int flag) {

		// The callbacks close this dialog on a network failure, on result codes 10000, 99999,
		// 20002 and 20003, and on a JSONException.
		Utils.startProgressDialog(getActivity());

		RequestParams params = new RequestParams();

		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {
			// org.json's put removes the key when the value is null. Filters that were never set
			// are therefore left out of the request, while filters cleared to "" are sent as empty
			// strings.
			json.put("_query.offerType", 1);
			json.put("_query.product", productname);
			json.put("_query.factoryno", factoryno);
			json.put("_query.port", port);
			json.put("_query.standard1", content);
			json.put("_query.minunitPrice", minunitPrice);
			json.put("_query.maxunitPrice", maxunitPrice);
			json.put("_query.location", locations);
			json.put("_query.origin", orgin);
			json.put("_query.moneytype", rmb);
			json.put("_query.special", special);
			json.put("_query.isinternatiodomestic", internation);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			// Request envelope is {"splitPage": {query terms, pageNumber, pageSize}, "authInfo":
			// ...}.
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 只记录查询条件，不记录认证信息
		Log.i("message", "content>>>>>>>??" + json.toString());
		// The whole envelope goes as one form field named content in the POST body.
		params.addBodyParameter("content", jsonObject.toString());

		HttpUtils httpUtils = HttpUtil.getHttpUtils();

		httpUtils.send(HttpMethod.POST, Interface.OFFER_LIST, params,
				new RequestCallBack<String>() {
					// Inside the callback, pageNumber is the page this request asked for. Example:
					// a footer pull raises the field from 2 to 3, the request fails, the field is
					// set back to 2, and the next pull asks for 3 again.
					public void onFailure(HttpException arg0, String arg1) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							SpotGoodsFragment.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", "onListZero>>>>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("mnessage", "onListZero>>>>>>>" + arg0.result);
						try {
							// On a reload the list is cleared only once the page has parsed, so a
							// failed, expired-session or unparsable reply keeps the rows shown.
							JSONObject jsonObject2 = new JSONObject(arg0.result);
							String resultcode = jsonObject2
									.getString("resultcode");
							// 10000 is the only code whose reply is parsed into rows.
							if (resultcode.equals("10000")) {
								JSONArray array = jsonObject2
										.getJSONArray("offerList");
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									// Optional keys are read only when present, so a missing key
									// leaves that model field at its default.
									if (json.has("live")) {
										sgm.live = json.getString("live");
									}
									if (json.has("hashcode")) {
										sgm.hashcode = json.getString("hashcode");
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
									if (json.has("notes")) {
										sgm.notes = json.getString("notes");
									}
									if (json.has("ison")) {
										sgm.ison = json.getString("ison");
									}
									if (json.has("isretail")) {
										sgm.isretail = json.getString("isretail");
									}
									if (json.has("leastnumber")) {
										sgm.leastnumber = json.getString("leastnumber");
									}
									if (json.has("rate")) {
										sgm.rate = json.getString("rate");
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
									if (json.has("hascollect")) {
										sgm.hascollect = json
												.getString("hascollect");
									}

									// productcount is required. If the key is missing, getString
									// throws, and the JSONException handler closes the dialog. Each
									// per-product array below is indexed from 0 to productcount-1.
									sgm.productcount = Integer.valueOf(json
											.getString("productcount"));

									// Each key is split into an array of productcount values.
									// Index j across all these arrays describes the j-th product
									// of the offer.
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
									String[] tariff = SplitUtil
											.jsonStrFindValSplit(json, "tariff",
													sgm.productcount);
									String[] currency = SplitUtil
											.jsonStrFindValSplit(json,
													"currency",
													sgm.productcount);
									String[] special = SplitUtil
											.jsonStrFindValSplit(json, "special",
													sgm.productcount);
									sgm.todayOffer = new ArrayList<TodayOfferModel>();
									// Example: productcount 3 builds three TodayOfferModel entries
									// from indices 0, 1 and 2 of every array.
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.special = SplitUtil
												.spacesTrimStr(special[j]);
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
										tytemp.product = SplitUtil
												.spacesTrimStr(product[j]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(standard1[j]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(standard2[j]);
										// unitprice is assigned only when pattchsNumber accepts
										// the raw value, and then it is trimmed with TrimStr
										// rather than spacesTrimStr. Otherwise it keeps its
										// default.
										if (SplitUtil.pattchsNumber(unitprice[j])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(unitprice[j]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tariff[j]);
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);

								}
								if (flag == 0) {
									list.clear();
								}
								// Example: with flag 1, a page of 10 rows added after 10 existing
								// rows gives 20 rows. With flag 0, the list holds only the new 10.
								list.addAll(modelList);
								// Page 1, or the first page to succeed, builds a new adapter around
								// the same list. Later pages rely on the existing adapter.
								if (pageNumber == 1 || adpter == null) {
									adpter = new SpotGoodsAdpter(list,
											getActivity());
									mListView.setAdapter(adpter);
								} else {
									adpter.notifyDataSetChanged();
								}
								Utils.stopProgressDialog();
							} else if (resultcode.equals("99999")) {
								Utils.stopProgressDialog();
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.operation_failure),
											0).show();
								}
							} else if (resultcode.equals("20002")
									|| resultcode.equals("20003")) {
								Utils.stopProgressDialog();
								// 20002 and 20003 are handled as an expired session. The dialog is
								// closed before the login screen opens.
								fialdialog();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON, or that lacks resultcode or
							// offerList, ends here with the rows unchanged.
							Utils.stopProgressDialog();
						}

					}
				});
	}

	/**
	 * Logs out and opens LoginActivity with flag "logout". The isAdded check matters because a
	 * reply can arrive after the fragment is detached, when getActivity and getResources can no
	 * longer be used.
	 */
	public void fialdialog() {
		if (isAdded()) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.relogin_again), 0).show();
			BaseApplication.getInstance().logout();
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("flag", "logout");
			startActivity(intent);
		}
	}

	/**
	 * Unfiltered loader used when refresh is 1. Its flag and paging rules match onListZero, but it
	 * sends no query terms and parses fewer fields.
	 */
	private void onList(int pageNumber, final int flag) {

		Utils.startProgressDialog(getActivity());

		RequestParams params = new RequestParams();

		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {
			// Only offerType and paging are sent, so the server applies no product, price or
			// location filter.
			json.put("_query.offerType", 1);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 只记录查询条件，不记录认证信息
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", jsonObject.toString());

		HttpUtils httpUtils = HttpUtil.getHttpUtils();

		httpUtils.send(HttpMethod.POST, Interface.OFFER_LIST, params,
				new RequestCallBack<String>() {

					public void onFailure(HttpException arg0, String arg1) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							SpotGoodsFragment.this.pageNumber = pageNumber - 1;
						}
						Utils.stopProgressDialog();
						Log.e("message", "onList>>>>>>>fail");
					}

					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onList>>>>1111>>>" + arg0.result);
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result);
							String resultcode = jsonObject2
									.getString("resultcode");
							// Only 10000 is acted on. Any other code, including the session codes
							// onListZero handles, just reaches the dialog close below.
							if (resultcode.equals("10000")) {
								JSONArray array = jsonObject2
										.getJSONArray("offerList");
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									if (json.has("live")) {
										sgm.live = json.getString("live");
									}
									if (json.has("hashcode")) {
										sgm.hashcode = json.getString("hashcode");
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
									if (json.has("notes")) {
										sgm.notes = json.getString("notes");
									}
									if (json.has("ison")) {
										sgm.ison = json.getString("ison");
									}
									// isretail, leastnumber and rate are not read here, so those
									// model fields keep their defaults on this path.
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
									if (json.has("hascollect")) {
										sgm.hascollect = json
												.getString("hascollect");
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
									String[] tariff = SplitUtil
											.jsonStrFindValSplit(json, "tariff",
													sgm.productcount);
									String[] currency = SplitUtil
											.jsonStrFindValSplit(json,
													"currency",
													sgm.productcount);
									// The special key is not split here, so each TodayOfferModel's
									// special field keeps its default.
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
										tytemp.product = SplitUtil
												.spacesTrimStr(product[j]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(standard1[j]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(standard2[j]);
										if (SplitUtil.pattchsNumber(unitprice[j])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(unitprice[j]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tariff[j]);
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);

								}
								if (flag == 0) {
									list.clear();
								}
								list.addAll(modelList);
								if (pageNumber == 1 || adpter == null) {
									adpter = new SpotGoodsAdpter(list,
											getActivity());
									mListView.setAdapter(adpter);
								} else {
									adpter.notifyDataSetChanged();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so the dialog closes for every parsed or
						// unparsable reply that reaches onSuccess.
						Utils.stopProgressDialog();
					}
				});
	}

	/**
	 * 开启Dialog
	 */
	public void showProgressDialog() {
		getLoading().show();
	}

	/**
	 * 返回Dialog
	 */
	public LoadingDialog getLoading() {
		// Needs an attached fragment on first call, because the dialog is built from getActivity.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(getActivity());
		}

		return progressDialog;
	}

	/**
	 * 关闭progressDialog
	 */
	public void hideProgressDialog() {

		// Dismisses only when showing, so calling this twice is harmless.
		if (getLoading().isShowing()) {
			getLoading().dismiss();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits one second before loading, then runs on the view's UI thread.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Raised before the request is sent. The failure callbacks lower it again if the
				// page does not arrive.
				pageNumber++;

				if (refresh == 1) {
					onList(pageNumber, 1);
				} else if (refresh == 2) {
					onListZero(pageNumber, 1);
				}

				// Ends the footer animation as soon as the request is sent, not when the reply
				// arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A header pull always restarts from page 1, and flag 0 replaces the rows once the
				// page parses.
				pageNumber = 1;

				if (refresh == 1) {
					onList(pageNumber, 0);
				} else if (refresh == 2) {
					onListZero(pageNumber, 0);
				}
				// Like the footer, this ends the animation right after sending the request.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

}
