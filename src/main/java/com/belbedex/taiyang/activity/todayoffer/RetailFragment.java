/*
 * Shows a paged list of offers of type 2, fetched by POST from the offer-list endpoint. Pulling
 * down reloads page one and pulling up appends the next page. onclickItem copies filter values
 * from tempBundle into fields, and onListZero sends them as query keys; onList sends only the
 * offer type and paging. Both loaders parse each offer into a SpotGoodsModel whose product rows
 * come from splitting per-field strings into productcount parts, then replace or extend the shared
 * list behind a RetailAdapter. pageNumber and refresh are state shared by every callback:
 * lifecycle and pull handlers reset or raise pageNumber and pick the loader by refresh, and failed
 * requests move pageNumber back.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.todayoffer.adapter.RetailAdapter;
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
 * Fragment that is also its own pull-to-refresh listener, so header and footer pulls land in
 * onHeaderRefresh and onFooterRefresh below.
 */
public class RetailFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * onCreateView assigns this field again with findViewById after inject, so the list found by
	 * R.id.fragment_retail is the one used.
	 */
	@ViewInject(R.id.fragment_futures)
	ListView mListView;
	/**
	 * One list instance backs the adapter for the fragment's lifetime; loaders clear and refill it
	 * in place so the adapter keeps seeing the same reference.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	RetailAdapter adapter;
	PullToRefreshView mPullToRefreshView;
	/**
	 * 1-based page last requested; the load callbacks lower it after a failure.
	 */
	int pageNumber = 1;
	// 1: unfiltered list (onList), 2: filtered list (onListZero)
	int refresh = 2;
	/**
	 * Read by onclickItem and must be non-null before that call.
	 */
	Bundle tempBundle;

	/**
	 * Filter values; a field still null is dropped from the request, because JSONObject.put with a
	 * null value removes the key, while an empty string is sent as an empty value.
	 */
	String factoryno;
	String productname;
	String port;
	String location;
	String orgin;
	String minunitPrice;
	String maxunitPrice;
	String content;
	String rmb;
	String special;
	String internation;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_retail,
				null);
		// Injection runs first so the later findViewById result is the value that remains in
		// mListView.
		ViewUtils.inject(this, view);
		mListView = (ListView) view.findViewById(R.id.fragment_retail);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mListView.setDivider(null);
		// The fragment is registered for both pulls; each handler decides between onList and
		// onListZero from refresh.
		mPullToRefreshView
				.setOnHeaderRefreshListener(this);
		mPullToRefreshView
				.setOnFooterRefreshListener(this);
		return view;
	}

	/**
	 * Copies eleven filter values from tempBundle, then reloads page one in filtered mode. Flag 0
	 * makes the reply replace the list rather than add to it.
	 */
	public void onclickItem() {

		Bundle argBundle = tempBundle;
		Log.i("message", "factoryno>>" + tempBundle.getString("factoryno"));
		factoryno = argBundle.getString("factoryno");
		productname = argBundle.getString("productname");
		port = argBundle.getString("port");
		location = argBundle.getString("location");
		orgin = argBundle.getString("orgin");
		minunitPrice = argBundle.getString("minunitPrice");
		maxunitPrice = argBundle.getString("maxunitPrice");
		content = argBundle.getString("content");
		rmb = argBundle.getString("rmb");
		special =argBundle.getString("special");
		internation = argBundle.getString("internation");

		pageNumber = 1;
		// refresh is set to 2 just before the check, so this path always calls onListZero.
		refresh = 2;
		if (refresh == 2) {
			onListZero(pageNumber, 0);
		}
	}

	/**
	 * Each start reloads page one with the filter fields as they stand, replacing whatever the
	 * list held.
	 */
	@Override
	public void onStart() {
		super.onStart();
		pageNumber = 1;
		if (refresh == 2) {
			onListZero(pageNumber, 0);
		}

	}


	/**
	 * On becoming visible, six filters are blanked, but factoryno, productname, port, orgin and
	 * special keep their values and are still sent with the reload.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			pageNumber = 1;
			content = "";
			rmb = "" ;
			internation = "" ;
			location = "" ;
			minunitPrice = "";
			maxunitPrice = "" ;
			if (refresh == 2) {
				onListZero(pageNumber, 0);
			}
		}
	}


	/**
	 * The pageNumber parameter shadows the field, and flag 0 clears the list before adding the
	 * page while any other flag appends. The progress dialog started here is stopped in the
	 * callback branches below.
	 */
	private void onListZero(final int pageNumber, final int flag) {
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();// 设置参数
		JSONObject json = new JSONObject();
		JSONObject j = new JSONObject();
		try {
			// Paging and filter keys go inside "splitPage", auth data goes under "authInfo", and
			// the whole object travels as the single form field "content".
			json.put("_query.offerType", 2);
			json.put("_query.product", productname);// 品名
			json.put("_query.factoryno", factoryno);// 厂库号
			json.put("_query.port", port);
			json.put("_query.standard1", content);// 规格
			json.put("_query.minunitPrice", minunitPrice);
			json.put("_query.maxunitPrice", maxunitPrice);
			json.put("_query.location", location);// 交货地
			json.put("_query.origin", orgin);
			json.put("_query.moneytype", rmb);// 货款类型
			json.put("_query.special",special);
			json.put("_query.isinternatiodomestic", internation);// 国内外属性
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			j.put("splitPage", json);
			j.put("authInfo", AuthInfoUtils.initStr(getActivity()));

		} catch (JSONException e) {
			// On a put failure the exception is only printed, and the partly built object is still
			// sent.
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", j.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.OFFER_LIST, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// RetailFragment.this is needed because the parameter hides the field.
							// Example: a footer pull raised the field from 2 to 3, this call
							// failed, so the field goes back to 2 and the next pull asks for 3
							// again.
							RetailFragment.this.pageNumber = pageNumber - 1;
						}
						Utils.stopProgressDialog();
						Log.e("message", "onListZero>>>>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("mnessage",
								"onListZero>>>>>>>" + response.result);
						try {
							// The list is cleared only once a page has parsed. A failed request or
							// reply therefore leaves the old rows on screen.
							JSONObject jsonObject = new JSONObject(
									response.result);
							// A reply without "resultcode" throws JSONException and ends in the
							// catch below.
							String resultcode = jsonObject.getString("resultcode");
							// "10000" is the branch that parses rows; "99999" and "20002" have
							// their own branches further down.
							if (resultcode.equals("10000")) {
								JSONArray offerArray = jsonObject
										.getJSONArray("offerList");
								List<SpotGoodsModel> listtemp = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < offerArray.length(); i++) {

									JSONObject temp = offerArray
											.getJSONObject(i);
									SpotGoodsModel model = new SpotGoodsModel();
									// Optional keys are read only when present, so a missing key
									// leaves the model field at its default.
									if (temp.has("ids")) {
										model.ids = temp.getString("ids");
									}
									if (temp.has("offerno")) {
										model.offerno = temp
												.getString("offerno");
									}

									if (temp.has("shiptime")) {
										model.shiptime = temp
												.getString("shiptime");
									}

									if (temp.has("porttime")) {
										model.porttime = temp
												.getString("porttime");
									}

									if (temp.has("port")) {
										model.port = temp.getString("port");
									}

									if (temp.has("location")) {
										model.location = temp
												.getString("location");
									}

									if (temp.has("notes")) {
										model.notes = temp.getString("notes");
									}

									if (temp.has("premoney")) {
										model.premoney = temp
												.getString("premoney");
									}
									if (temp.has("currency")) {
										model.currency = temp
												.getString("currency");
									}

									if (temp.has("hashcode")) {
										model.hashcode = temp
												.getString("hashcode");
									}
									if (temp.has("hascollect")) {
										model.hascollect = temp
												.getString("hascollect");
									}
									if (temp.has("live")) {
										model.live = temp
												.getString("live");
									}
									if (temp.has("ison")) {
										model.ison = temp
												.getString("ison");
									}
									if (temp.has("isretail")) {
										model.isretail = temp.getString("isretail");
									}
									if (temp.has("leastnumber")) {
										model.leastnumber = temp.getString("leastnumber");
									}
									if (temp.has("rate")) {
										model.rate = temp.getString("rate");
									}

									// productcount has no has() guard; a missing key throws and
									// the whole page is abandoned, with no rows added.
									model.productcount = Integer.valueOf(temp
											.getString("productcount"));

									// Each array below is indexed from 0 to productcount-1, so
									// each must hold at least productcount entries.
									String[] facNoArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"factoryno",
													model.productcount);
									String[] originArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"origin",
													model.productcount);
									String[] totalnumberArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"totalnumber",
													model.productcount);
									String[] totalweightArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"totalweight",
													model.productcount);
									String[] productArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"product",
													model.productcount);
									String[] unitpriceArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"unitprice",
													model.productcount);
									String[] standard1Array = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"standard1",
													model.productcount);
									String[] standard2Array = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"standard2",
													model.productcount);
									String[] tariffArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"tariff",
													model.productcount);


									// currency is read twice: once whole for the offer and once
									// split per product.
									String[] currencyArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"currency",
													model.productcount);

									String[] specialArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"special",
													model.productcount);

									model.todayOffer = new ArrayList<TodayOfferModel>();
									// Entry k of every split array belongs to product k. Example:
									// productcount 3 yields three TodayOfferModel rows built from
									// indices 0, 1 and 2.
									for (int k = 0; k < model.productcount; k++) {
										TodayOfferModel todayOffer = new TodayOfferModel();

										todayOffer.special = SplitUtil.spacesTrimStr(specialArray[k]);

										todayOffer.currency = SplitUtil.spacesTrimStr(currencyArray[k]);
										todayOffer.factoryno = SplitUtil
												.spacesTrimStr(facNoArray[k]);

										todayOffer.origin = SplitUtil
												.spacesTrimStr(originArray[k]);

										todayOffer.totalnumber = SplitUtil
												.spacesTrimStr(totalnumberArray[k]);

										todayOffer.totalweight = SplitUtil
												.spacesTrimStr(totalweightArray[k]);

										todayOffer.product = SplitUtil
												.spacesTrimStr(productArray[k]);

										todayOffer.standard1 = SplitUtil
												.spacesTrimStr(standard1Array[k]);

										todayOffer.standard2 = SplitUtil
												.spacesTrimStr(standard2Array[k]);
										// unitprice is set only when pattchsNumber accepts the raw
										// value; otherwise the row keeps its default unitprice.
										if (SplitUtil
												.pattchsNumber(unitpriceArray[k])) {
											todayOffer.unitprice = SplitUtil
													.TrimStr(unitpriceArray[k]);
										}

										todayOffer.tariff = SplitUtil
												.spacesTrimStr(tariffArray[k]);


										model.todayOffer.add(todayOffer);
									}
									listtemp.add(model);
								}
								// Header refresh and the lifecycle reloads pass flag 0; footer
								// refresh passes 1, so its page is added after the rows already
								// shown.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(listtemp);
								// Page 1, or the first page to succeed, builds a new adapter over
								// the shared list. Later pages only notify the existing one.
								if (pageNumber == 1 || adapter == null) {
									adapter = new RetailAdapter(list,
											getActivity());
									mListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								Utils.stopProgressDialog();
							} else if (resultcode.equals("99999")) {
								Utils.stopProgressDialog();
								// getResources needs the fragment attached, so the toast is
								// skipped once the fragment has left its activity.
								if (isAdded()) {
									Toast.makeText(getActivity(),
											getResources().getString(R.string.operation_failure),
											0).show();
								}
							} else if (resultcode.equals("20002")) {
								Utils.stopProgressDialog();
								// This result code ends the session through fialdialog.
								fialdialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.stopProgressDialog();
						}
					}
				});

	}

	/**
	 * Only while attached: shows the relogin toast, logs out through BaseApplication and opens
	 * LoginActivity with extra "flag" set to "logout".
	 */
	public void fialdialog() {
		if(isAdded()){
			Toast.makeText(getActivity(),getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();

			BaseApplication.getInstance().logout();
			Intent	intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("flag", "logout");
			startActivity(intent);
		}

	}

	/**
	 * Same request and paging rules as onListZero, but without filter keys. The parse leaves out
	 * isretail, leastnumber, rate and the per-product currency and special values, and only
	 * "10000" and "20002" have branches.
	 */
	private void onList(final int pageNumber, final int flag) {
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();// 设置参数
		JSONObject json = new JSONObject();
		JSONObject j = new JSONObject();
		try {
			json.put("_query.offerType", 2);
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			j.put("splitPage", json);
			j.put("authInfo", AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", j.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.OFFER_LIST, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// Same rollback as in onListZero, so a failed footer page is asked for
							// again on the next pull.
							RetailFragment.this.pageNumber = pageNumber - 1;
						}
						Utils.stopProgressDialog();
						Log.e("message", "onlist>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("message", "onlist>>>>00000000>>" + response.result);
						try {
							JSONObject jsonObject = new JSONObject(
									response.result);
							String resultcode = jsonObject.getString("resultcode");

							if (resultcode.equals("10000")) {
								JSONArray offerArray = jsonObject
										.getJSONArray("offerList");
								List<SpotGoodsModel> listtemp = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < offerArray.length(); i++) {

									JSONObject temp = offerArray
											.getJSONObject(i);
									SpotGoodsModel model = new SpotGoodsModel();
									if (temp.has("ids")) {
										model.ids = temp.getString("ids");
									}
									if (temp.has("offerno")) {
										model.offerno = temp
												.getString("offerno");
									}

									if (temp.has("shiptime")) {
										model.shiptime = temp
												.getString("shiptime");
									}

									if (temp.has("porttime")) {
										model.porttime = temp
												.getString("porttime");
									}

									if (temp.has("port")) {
										model.port = temp.getString("port");
									}

									if (temp.has("location")) {
										model.location = temp
												.getString("location");
									}

									if (temp.has("notes")) {
										model.notes = temp.getString("notes");
									}

									if (temp.has("premoney")) {
										model.premoney = temp
												.getString("premoney");
									}
									if (temp.has("currency")) {
										model.currency = temp
												.getString("currency");
									}

									if (temp.has("hashcode")) {
										model.hashcode = temp
												.getString("hashcode");
									}
									if (temp.has("hascollect")) {
										model.hascollect = temp
												.getString("hascollect");
									}
									if (temp.has("live")) {
										model.live = temp
												.getString("live");
									}
									if (temp.has("ison")) {
										model.ison = temp
												.getString("ison");
									}


									model.productcount = Integer.valueOf(temp
											.getString("productcount"));

									String[] facNoArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"factoryno",
													model.productcount);
									String[] originArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"origin",
													model.productcount);
									String[] totalnumberArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"totalnumber",
													model.productcount);
									String[] totalweightArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"totalweight",
													model.productcount);
									String[] productArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"product",
													model.productcount);
									String[] unitpriceArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"unitprice",
													model.productcount);
									String[] standard1Array = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"standard1",
													model.productcount);
									String[] standard2Array = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"standard2",
													model.productcount);
									String[] tariffArray = SplitUtil
											.jsonStrFindValSplit(
													temp,
													"tariff",
													model.productcount);


									model.todayOffer = new ArrayList<TodayOfferModel>();
									for (int k = 0; k < model.productcount; k++) {
										TodayOfferModel todayOffer = new TodayOfferModel();
										todayOffer.factoryno = SplitUtil
												.spacesTrimStr(facNoArray[k]);

										todayOffer.origin = SplitUtil
												.spacesTrimStr(originArray[k]);

										todayOffer.totalnumber = SplitUtil
												.spacesTrimStr(totalnumberArray[k]);

										todayOffer.totalweight = SplitUtil
												.spacesTrimStr(totalweightArray[k]);

										todayOffer.product = SplitUtil
												.spacesTrimStr(productArray[k]);

										todayOffer.standard1 = SplitUtil
												.spacesTrimStr(standard1Array[k]);

										todayOffer.standard2 = SplitUtil
												.spacesTrimStr(standard2Array[k]);
										if (SplitUtil
												.pattchsNumber(unitpriceArray[k])) {
											todayOffer.unitprice = SplitUtil
													.TrimStr(unitpriceArray[k]);
										}

										todayOffer.tariff = SplitUtil
												.spacesTrimStr(tariffArray[k]);

										model.todayOffer.add(todayOffer);
									}
									listtemp.add(model);
								}
								// flag 0 replaces the list and any other value appends, as in
								// onListZero.
								if (flag == 0) {
									list.clear();
								}
								list.addAll(listtemp);
								// As in onListZero, page one or a missing adapter builds a new
								// adapter over the shared list; later pages only notify.
								if (pageNumber == 1 || adapter == null) {
									adapter = new RetailAdapter(list,
											getActivity());
									mListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								Utils.stopProgressDialog();
							} else if (resultcode.equals("20002")) {
								Utils.stopProgressDialog();
								fialdialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.stopProgressDialog();
						}
					}
				});

	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The body runs on the UI thread one second after the pull.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is increased before the request is made; a failed load lowers it again.
				pageNumber++;
				if (refresh == 1) {
					onList(pageNumber, 1);
				} else if (refresh == 2) {
					onListZero(pageNumber, 1);
				}
				// HttpUtils.send returns before its reply, so the footer indicator closes while
				// the page is still loading.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs one second later on the UI thread, then closes the header indicator without waiting
		// for the reply.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Restarting at page 1 with flag 0 replaces the list and rebuilds the adapter in
				// the success branch.
				pageNumber = 1;
				if (refresh == 1) {
					onList(pageNumber, 0);
				} else if (refresh == 2) {
					onListZero(pageNumber, 0);
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

}
