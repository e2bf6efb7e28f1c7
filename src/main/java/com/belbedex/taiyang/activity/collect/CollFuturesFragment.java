/*
 * Shows the collected offers of offer type 0 in a pull-to-refresh list, loaded page by page, and
 * lets the user tick rows and remove them from the collection. onMyCollect loads without filters.
 * onListZero sends the filter values that onclickItem copies from tempBundle. The field refresh
 * records which loader the pulls and the post-delete reload call. Both loaders fill the shared
 * list, which the adapter also holds, so list, pageNumber, refresh and adapter carry the screen's
 * state between calls. onStart and onHiddenChanged return the screen to unfiltered mode at page 1.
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
import com.belbedex.taiyang.activity.collect.adapter.CollFuturesAdapter;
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
 * Acts as its own click listener for the select-all, deselect-all and delete buttons and as both
 * pull listeners, so every button press and pull lands in a method of this class.
 */
public class CollFuturesFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	TextView deletes;
	TextView checkAll;
	TextView deselectAll;
	ListView mListView;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Rows on screen, handed by reference to each new CollFuturesAdapter, so clearing or appending
	 * here changes what the adapter shows once it is notified. Positions in this list are the keys
	 * written into adapter.visiblecheck.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	/**
	 * Page last requested, starting at 1. Footer pulls raise it before sending, and a failed
	 * request for a page above 1 lowers it again in the callback.
	 */
	int pageNumber = 1;
	/**
	 * Query mode: 1 loads the unfiltered collection through onMyCollect and 2 loads with the
	 * filter fields through onListZero. The pull handlers and the post-delete reload pick their
	 * loader from it, and with any other value a pull sends nothing.
	 */
	int refresh = 1;
	CollFuturesAdapter adapter;
	TextView editors, cancel;
	RelativeLayout selection;
	/**
	 * Source of the filter values read by onclickItem; it must be set before that call.
	 */
	Bundle tempBundle;
	/**
	 * Filter values copied from tempBundle and sent by onListZero, several under other keys: orgin
	 * as _query.origin, content as _query.standard1, rmb as _query.moneytype and internation as
	 * _query.isinternatiodomestic.
	 */
	String factoryno, productname, port, location, minunitPrice, maxunitPrice,
			orgin, content, rmb, special, internation;

	/**
	 * Inflates the layout without a parent, binds the views and wires the listeners. No data is
	 * loaded here; onStart does the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_collfutures,
				null);
		mListView = (ListView) view.findViewById(R.id.fragment_collfutures);
		checkAll = (TextView) view.findViewById(R.id.check_all);
		deselectAll = (TextView) view.findViewById(R.id.deselect_all);
		deletes = (TextView) view.findViewById(R.id.deletes);
		editors = (TextView) view.findViewById(R.id.editors);
		selection = (RelativeLayout) view.findViewById(R.id.selection);
		cancel = (TextView) view.findViewById(R.id.cancel);
		mListView.setDivider(null);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		checkAll.setOnClickListener(this);
		deselectAll.setOnClickListener(this);
		deletes.setOnClickListener(this);
		// A tap flips the row model's select flag and the row's checkbox together. The flag stored
		// in list, not the checkbox, is what the delete button reads later.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				CheckBox box = (CheckBox) itemView.findViewById(R.id.check);
				if (list.get(position).isSelectFalg) {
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
	 * Each time the fragment is shown again it leaves filter mode and reloads page 1 of the
	 * unfiltered collection with flag 0, replacing the rows.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			pageNumber = 1;
			refresh = 1;
			if (refresh == 1) {
				onMyCollect(pageNumber, 0);
			}
		}
	}

	/**
	 * Same reset as onHiddenChanged, so a filter applied through onclickItem lasts only until the
	 * fragment starts again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		pageNumber = 1;
		refresh = 1;
		if (refresh == 1) {
			onMyCollect(pageNumber, 0);
		}
	}

	/**
	 * Applies a filter: copies the eleven filter strings from tempBundle, switches to mode 2 and
	 * loads page 1 with flag 0 so the filtered rows replace the current ones. A key missing from
	 * the bundle reads as null and is left out of the query.
	 */
	public void onclickItem() {
		Bundle argBundle = this.tempBundle;
		factoryno = argBundle.getString("factoryno");
		productname = argBundle.getString("productname");
		port = argBundle.getString("port");
		location = argBundle.getString("location");
		minunitPrice = argBundle.getString("minunitPrice");
		maxunitPrice = argBundle.getString("maxunitPrice");
		orgin = argBundle.getString("orgin");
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

	/**
	 * Select-all and deselect-all swap which of the two buttons is visible and leave the checking
	 * to the adapter.
	 */
	@Override
	public void onClick(View v) {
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
			// Joins the ids of flagged rows with commas. Example: rows with ids 12 and 30 flagged
			// give "12,30,"; cutting the last character gives "12,30", which splits into ["12",
			// "30"] for onDelCollect.
			StringBuffer buffer = new StringBuffer();
			for (int j = 0; j < list.size(); j++) {
				SpotGoodsModel listModel = list.get(j);
				Log.i("message", ">>>>?" + listModel.ids);
				if (listModel.isSelectFalg) {
					buffer.append(listModel.ids + ",");
				}
			}
			// An empty buffer means no row was flagged, so no request is sent and the delete_items
			// message is shown instead.
			if (!buffer.toString().equals("")) {
				String s = buffer.toString();
				String s2 = s.substring(0, s.length() - 1);
				String[] splitStr = s2.split(",");
				onDelCollect(splitStr);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.delete_items),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Enters edit mode: every current row position is marked VISIBLE in adapter.visiblecheck, all
	 * checks are cleared, and the edit button gives way to the cancel button and the selection
	 * bar.
	 */
	public void onclicka() {
		for (int i = 0; i < list.size(); i++) {
			adapter.visiblecheck.put(i, View.VISIBLE);
		}

		adapter.delcheckAll();
		adapter.notifyDataSetChanged();

		cancel.setVisibility(View.VISIBLE);
		selection.setVisibility(View.VISIBLE);
		editors.setVisibility(View.GONE);

	}

	/**
	 * Leaves edit mode, the reverse of onclicka. The same steps run at the start of each pull,
	 * guarded there by a null check on the adapter.
	 */
	public void onclickb() {
		for (int i = 0; i < list.size(); i++) {
			adapter.visiblecheck.put(i, View.GONE);
		}
		adapter.delcheckAll();
		adapter.notifyDataSetChanged();
		editors.setVisibility(View.VISIBLE);
		selection.setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
	}

	/**
	 * 按筛选条件查询收藏
	 */
	@SuppressWarnings("unchecked")
	private void onListZero(final int pageNumber, final int flag) {
		// Loads one page of the collection with the filter fields. The progress dialog opened here
		// is closed in each result branch and in onFailure. The pageNumber parameter shadows the
		// field, so the callback sees the page this request was sent for.
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		// The inner object carries query and paging under splitPage, the outer one adds authInfo,
		// and the outer text is posted as the single form field content.
		JSONObject requestObject1 = new JSONObject();
		JSONObject requestObject = new JSONObject();
		try {

			// Offer type 0 is fixed in both loaders. org.json removes a key whose value is put as
			// null, so filters left unset are not sent.
			requestObject1.put("_query.offerType", 0);
			requestObject1.put("_query.product", productname);
			requestObject1.put("_query.factoryno", factoryno);
			requestObject1.put("_query.port", port);
			requestObject1.put("_query.standard1", content);
			requestObject1.put("_query.minunitPrice", minunitPrice);
			requestObject1.put("_query.maxunitPrice", maxunitPrice);
			requestObject1.put("_query.location", location);
			requestObject1.put("_query.moneytype", rmb);
			requestObject1.put("_query.special", special);
			requestObject1.put("_query.origin", orgin);
			requestObject1.put("_query.isinternatiodomestic", internation);

			requestObject1.put("pageNumber", pageNumber);
			requestObject1.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			requestObject.put("splitPage", requestObject1);
			requestObject.put("authInfo",
					AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message",
				"content>>>>>>>??" + requestObject1.toString());
		params.addBodyParameter("content", requestObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_MYCOLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("message", ">>>>>" + responseInfo.result);
						try {
							// With flag 0 the list is cleared once the page has parsed. This
							// means a header refresh or a new filter replaces the rows, and a
							// failure or parse error leaves them. With flag 1 the new rows are
							// appended for paging.

							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// getString throws JSONException when resultcode is absent, and the
							// catch below then leaves list and adapter unchanged.
							String resultcode = jsonObject
									.getString("resultcode");
							// 10000 is the success code, and only this branch changes list or
							// adapter.
							if (resultcode.equals("10000")) {
								JSONArray array = jsonObject
										.getJSONArray("offerList");
								List<SpotGoodsModel> cacheList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject offerList = array
											.getJSONObject(i);
									SpotGoodsModel entity = new SpotGoodsModel();
									// Single-valued fields are optional; a missing key leaves the
									// model's field at its default.
									if (offerList.has("live")) {
										entity.live = offerList
												.getString("live");
									}
									if (offerList.has("offerno")) {
										entity.offerno = offerList
												.getString("offerno");
									}
									if (offerList.has("port")) { // 港口
										entity.port = offerList
												.getString("port");
									}
									if (offerList.has("currency")) {
										entity.currency = offerList
												.getString("currency");
									}
									if (offerList.has("ids")) { // id
										entity.ids = offerList.getString("ids");
									}
									if (offerList.has("ison")) {
										entity.ison = offerList
												.getString("ison");
									}
									if (offerList.has("location")) { // 地点
										entity.location = offerList
												.getString("location");
									}
									if (offerList.has("notes")) { // 备注
										entity.notes = offerList
												.getString("notes");
									}
									if (offerList.has("premoney")) { // 均货款
										entity.premoney = offerList
												.getString("premoney");
									}
									if (offerList.has("shiptime")) { // 装运期
										entity.shiptime = offerList
												.getString("shiptime");
									}
									if (offerList.has("porttime")) {
										entity.porttime = offerList
												.getString("porttime");
									}
									if (offerList.has("hashcode")) {
										entity.hashcode = offerList
												.getString("hashcode");
									}
									// productcount is required and gives the number of products in
									// this offer. A missing key throws, and the catch drops the
									// whole page.
									entity.productcount = Integer
											.valueOf(offerList
													.getString("productcount"));

									// Each product field comes back from SplitUtil as an array
									// that the loop below reads at indexes 0 to productcount - 1,
									// one entry per product.
									String[] factoryno = SplitUtil
											.jsonStrFindValSplit(offerList,
													"factoryno",
													entity.productcount);// 厂号
									String[] origin = SplitUtil
											.jsonStrFindValSplit(offerList,
													"origin",
													entity.productcount);// 产地
									String[] totalnumber = SplitUtil
											.jsonStrFindValSplit(offerList,
													"totalnumber",
													entity.productcount);// 预估箱数
									String[] totalweight = SplitUtil
											.jsonStrFindValSplit(offerList,
													"totalweight",
													entity.productcount);// 预估总重
									String[] product = SplitUtil
											.jsonStrFindValSplit(offerList,
													"product",
													entity.productcount);// 产品品种
									String[] unitprice = SplitUtil
											.jsonStrFindValSplit(offerList,
													"unitprice",
													entity.productcount);// 单价
									String[] standard1 = SplitUtil
											.jsonStrFindValSplit(offerList,
													"standard1",
													entity.productcount);// 规格1
									String[] standard2 = SplitUtil
											.jsonStrFindValSplit(offerList,
													"standard2",
													entity.productcount);// 规格2
									String[] tariff = SplitUtil
											.jsonStrFindValSplit(offerList,
													"tariff",
													entity.productcount);// 关税
									String[] currency = SplitUtil
											.jsonStrFindValSplit(offerList,
													"currency",
													entity.productcount);
									String[] special = SplitUtil
											.jsonStrFindValSplit(offerList,
													"special",
													entity.productcount);
									entity.todayOffer = new ArrayList<TodayOfferModel>();
									// Builds one TodayOfferModel per product from the i2-th entry
									// of every array. Example: productcount 3 gives three models,
									// built from entries 0, 1 and 2.
									for (int i2 = 0; i2 < entity.productcount; i2++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.special = SplitUtil
												.spacesTrimStr(special[i2]);
										tytemp.currency = SplitUtil
												.spacesTrimStr(currency[i2]);
										tytemp.factoryno = SplitUtil
												.spacesTrimStr(factoryno[i2]);
										tytemp.origin = SplitUtil
												.spacesTrimStr(origin[i2]);
										tytemp.totalnumber = SplitUtil
												.spacesTrimStr(totalnumber[i2]);
										tytemp.totalweight = SplitUtil
												.spacesTrimStr(totalweight[i2]);
										tytemp.product = SplitUtil
												.spacesTrimStr(product[i2]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(standard1[i2]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(standard2[i2]);
										// unitprice is stored only when pattchsNumber accepts it;
										// otherwise the model keeps its default unitprice.
										if (SplitUtil
												.pattchsNumber(unitprice[i2])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(unitprice[i2]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tariff[i2]);
										entity.todayOffer.add(tytemp);
									}
									cacheList.add(entity);

								}
								if (flag == 0) { // 为零是执行
									list.clear();
								}
								// Appending after the optional clear keeps earlier pages when flag
								// is 1. Example: page 2 with 10 rows after page 1 with 10 rows
								// leaves 20 rows.
								list.addAll(cacheList);
								// Page 1, or a response arriving before any adapter exists, gets a
								// new adapter bound to list, which discards whatever state the old
								// adapter held. Later pages only notify the existing adapter.
								if (pageNumber == 1 || adapter == null) {
									adapter = new CollFuturesAdapter(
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
											getResources()
													.getString(R.string.fail),
											Toast.LENGTH_SHORT).show();
								}
							} else if (resultcode.equals("20002")
									|| resultcode.equals("20003")) {
								// 20002 and 20003 end the session through fialdialog.
								Utils.stopProgressDialog();
								fialdialog();
							} else {
								// Any other code only closes the dialog and leaves the rows as
								// they were.
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// Example: a footer pull raised the field to 3 and the request failed,
							// so the field returns to 2 and the next footer pull asks for 3 again.
							// Page 1 is never lowered.
							CollFuturesFragment.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", ">>>fail");
						Utils.stopProgressDialog();
					}

				});
	}

	/**
	 * Signs the user out and opens LoginActivity with the extra flag set to logout. It does
	 * nothing while the fragment is detached, since the toast and the intent need its activity.
	 */
	private void fialdialog() {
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
	 * 取消收藏
	 */
	private void onDelCollect(String[] len) {
		// Removes the given ids from the collection in one request. onClick calls it only with a
		// non-empty array.
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// The ids go as a JSON array of strings under delIds, next to authInfo.
			JSONArray ar = new JSONArray(Arrays.asList(len));
			jsonObject.put("delIds", ar);
			jsonObject.put("authInfo",
					AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message",
				"coll>>>>>>>000>>>>" + Arrays.asList(len));
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_DELCOLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("message", "onDelCollect>>>>>>" + responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String resultcode = jsonObject
									.getString("resultcode");
							// On success the screen leaves edit mode before the reload is sent.
							if (resultcode.equals("10000")) {
								if (isAdded()) {
									Toast.makeText(
											getActivity(),
											getResources()
													.getString(R.string.delete_success),
											Toast.LENGTH_SHORT).show();
								}
								editors.setVisibility(View.VISIBLE);
								selection.setVisibility(View.GONE);
								cancel.setVisibility(View.GONE);
								// Reloads page 1 with flag 0 in the current mode, so the list is
								// replaced.
								pageNumber = 1;
								// pageNumber here is the field, since this method has no parameter
								// of that name. Mode 2 keeps the filters set by onclickItem.
								if (refresh == 2) {
									onListZero(pageNumber, 0);
								} else {
									onMyCollect(pageNumber, 0);
								}
								// The reload has only been sent at this point, so this redraws the
								// rows still in list. The deleted rows disappear when the reload's
								// response replaces them.
								adapter.notifyDataSetChanged();
								Utils.stopProgressDialog();
							} else if (resultcode.equals("20002")
									|| resultcode.equals("20003")) {
								// Session codes are handled as in the loaders. There is no 99999
								// branch here, so that code falls to the final else.
								Utils.stopProgressDialog();
								fialdialog();
							} else {
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed delete leaves the rows and edit mode as they were.
						Log.e("message", "onDelCollect>>>>>>>>fail");
						Utils.stopProgressDialog();
					}
				});
	}

	/**
	 * 查询我的收藏
	 */
	@SuppressWarnings("unchecked")
	private void onMyCollect(final int pageNumber, final int flag) {
		// Loads one page of the collection without filters. Apart from the request body it behaves
		// like onListZero, with the same flag rule, adapter rule and page rollback.
		Utils.startProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		JSONObject requestObject1 = new JSONObject();
		JSONObject requestObject = new JSONObject();
		try {
			// Only offer type and paging are sent, so every collected offer of type 0 is listed.
			requestObject1.put("_query.offerType", 0);
			requestObject1.put("pageNumber", pageNumber);
			requestObject1.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			requestObject.put("splitPage", requestObject1);
			requestObject.put("authInfo",
					AuthInfoUtils.initStr(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message",
				"coll>>>>>>>000>>>>" + requestObject1.toString());
		params.addBodyParameter("content", requestObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_MYCOLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("message", ">>>>>" + responseInfo.result);
						try {
							// Same rule as in onListZero: flag 0 clears the list once the page
							// has parsed.

							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String resultcode = jsonObject
									.getString("resultcode");
							if (resultcode.equals("10000")) {
								JSONArray array = jsonObject
										.getJSONArray("offerList");
								List<SpotGoodsModel> cacheList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject offerList = array
											.getJSONObject(i);
									// Parsing from here matches onListZero field for field, so a
									// change in the response format has to be made in both
									// methods.
									SpotGoodsModel entity = new SpotGoodsModel();
									if (offerList.has("live")) {
										entity.live = offerList
												.getString("live");
									}
									if (offerList.has("offerno")) {
										entity.offerno = offerList
												.getString("offerno");
									}
									if (offerList.has("port")) { // 港口
										entity.port = offerList
												.getString("port");
									}
									if (offerList.has("currency")) {
										entity.currency = offerList
												.getString("currency");
									}
									if (offerList.has("ids")) { // id
										entity.ids = offerList.getString("ids");
									}
									if (offerList.has("ison")) {
										entity.ison = offerList
												.getString("ison");
									}
									if (offerList.has("location")) { // 地点
										entity.location = offerList
												.getString("location");
									}
									if (offerList.has("notes")) { // 备注
										entity.notes = offerList
												.getString("notes");
									}
									if (offerList.has("premoney")) { // 均货款
										entity.premoney = offerList
												.getString("premoney");
									}
									if (offerList.has("shiptime")) { // 装运期
										entity.shiptime = offerList
												.getString("shiptime");
									}
									if (offerList.has("porttime")) {
										entity.porttime = offerList
												.getString("porttime");
									}
									if (offerList.has("hashcode")) {
										entity.hashcode = offerList
												.getString("hashcode");
									}
									if (offerList.has("hashcode")) {
										entity.hashcode = offerList
												.getString("hashcode");
									}

									entity.productcount = Integer
											.valueOf(offerList
													.getString("productcount"));
									String[] factoryno = SplitUtil
											.jsonStrFindValSplit(offerList,
													"factoryno",
													entity.productcount);// 厂号
									String[] origin = SplitUtil
											.jsonStrFindValSplit(offerList,
													"origin",
													entity.productcount);// 产地
									String[] totalnumber = SplitUtil
											.jsonStrFindValSplit(offerList,
													"totalnumber",
													entity.productcount);// 预估箱数
									String[] totalweight = SplitUtil
											.jsonStrFindValSplit(offerList,
													"totalweight",
													entity.productcount);// 预估总重
									String[] product = SplitUtil
											.jsonStrFindValSplit(offerList,
													"product",
													entity.productcount);// 产品品种
									String[] unitprice = SplitUtil
											.jsonStrFindValSplit(offerList,
													"unitprice",
													entity.productcount);// 单价
									String[] standard1 = SplitUtil
											.jsonStrFindValSplit(offerList,
													"standard1",
													entity.productcount);// 规格1
									String[] standard2 = SplitUtil
											.jsonStrFindValSplit(offerList,
													"standard2",
													entity.productcount);// 规格2
									String[] tariff = SplitUtil
											.jsonStrFindValSplit(offerList,
													"tariff",
													entity.productcount);// 关税
									String[] currency = SplitUtil
											.jsonStrFindValSplit(offerList,
													"currency",
													entity.productcount);
									String[] special = SplitUtil
											.jsonStrFindValSplit(offerList,
													"special",
													entity.productcount);
									entity.todayOffer = new ArrayList<TodayOfferModel>();
									for (int i2 = 0; i2 < entity.productcount; i2++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.special = SplitUtil
												.spacesTrimStr(special[i2]);
										tytemp.currency = SplitUtil
												.spacesTrimStr(currency[i2]);
										tytemp.factoryno = SplitUtil
												.spacesTrimStr(factoryno[i2]);
										tytemp.origin = SplitUtil
												.spacesTrimStr(origin[i2]);
										tytemp.totalnumber = SplitUtil
												.spacesTrimStr(totalnumber[i2]);
										tytemp.totalweight = SplitUtil
												.spacesTrimStr(totalweight[i2]);
										tytemp.product = SplitUtil
												.spacesTrimStr(product[i2]);
										tytemp.standard1 = SplitUtil
												.spacesTrimStr(standard1[i2]);
										tytemp.standard2 = SplitUtil
												.spacesTrimStr(standard2[i2]);
										if (SplitUtil
												.pattchsNumber(unitprice[i2])) {
											tytemp.unitprice = SplitUtil
													.TrimStr(unitprice[i2]);
										}
										tytemp.tariff = SplitUtil
												.spacesTrimStr(tariff[i2]);
										entity.todayOffer.add(tytemp);
									}
									cacheList.add(entity);
								}
								if (flag == 0) { // 为零是执行
									list.clear();
								}
								list.addAll(cacheList);
								// As in onListZero, the pageNumber tested here is this request's
								// parameter, not the field.
								if (pageNumber == 1 || adapter == null) {
									adapter = new CollFuturesAdapter(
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
											getResources()
													.getString(R.string.fail),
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

					@Override
					public void onFailure(HttpException error, String msg) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							// Writes the field through the outer instance because the parameter of
							// the same name shadows it.
							CollFuturesFragment.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", ">>>fail");
						Utils.stopProgressDialog();
					}

				});
	}

	/**
	 * Loads the next page one second after the pull, through a Runnable posted on the pull view.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is raised before the request; a failure lowers it again.
				pageNumber++;
				// Closes edit mode as onclickb does. The adapter check covers a pull made before
				// any load has produced an adapter.
				if (adapter != null) {
					for (int i = 0; i < list.size(); i++) {
						adapter.visiblecheck.put(i, View.GONE);
					}
					adapter.delcheckAll();
					adapter.notifyDataSetChanged();
				}
				editors.setVisibility(View.VISIBLE);
				selection.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				// Flag 1 appends the new page to list. If refresh is neither 1 nor 2, pageNumber
				// is still raised but no request is sent.
				if (refresh == 1) {
					onMyCollect(pageNumber, 1);
				} else if (refresh == 2) {
					onListZero(pageNumber, 1);
				}
				// Completion is signalled as soon as the request is sent, not when its response
				// arrives, so the footer can hide while the page is still loading.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Reloads from page 1 after the same one-second delay, with flag 0 so the response replaces
	 * every row, including pages added by earlier footer pulls.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNumber = 1;
				if (adapter != null) {
					for (int i = 0; i < list.size(); i++) {
						adapter.visiblecheck.put(i, View.GONE);
					}
					adapter.delcheckAll();
					adapter.notifyDataSetChanged();
				}
				editors.setVisibility(View.VISIBLE);
				selection.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				if (refresh == 1) {
					onMyCollect(pageNumber, 0);
				} else if (refresh == 2) {
					onListZero(pageNumber, 0);
				}
				// As with the footer, the header is released right after the request is sent.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

}
