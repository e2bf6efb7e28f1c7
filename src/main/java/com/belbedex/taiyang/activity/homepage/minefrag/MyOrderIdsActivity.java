/*
 * Shows orders as a paged, pull-to-refresh list and lets the user narrow them through a separate
 * filter screen. orderList posts the filter fields and a page number to the order endpoint. It
 * turns each returned order into a SpotGoodsModel holding one TodayOfferModel per product, then
 * either replaces or extends the shared list that the adapter displays. A header pull resets to
 * page 1, a footer pull moves to the next page, and a result from OrderScreeningActivity reloads
 * page 1 with the new criteria. When the launching intent carries "orderids", onLogisticMeg
 * fetches logistics for those orders and showDialog presents them in a bottom dialog.
 */
package com.belbedex.taiyang.activity.homepage.minefrag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.homepage.minefrag.adapter.MyOrderIdsAdapter;
import com.belbedex.taiyang.adapter.TimeAdapter;
import com.belbedex.taiyang.model.FindLogisticsModel;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单Activity
 */
public class MyOrderIdsActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {
	
	PullToRefreshView mPullToRefreshView;//上拉加载下拉刷新
	MyOrderIdsAdapter adapter;//适配器
	/**
	 * The same list instance is handed to the adapter, so list.clear, addAll and
	 * notifyDataSetChanged are what update the screen; assigning a new list to this field would
	 * detach it from the adapter.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();//显示订单信息数据
	private ListView mListView;//ListView
	TimeAdapter timeAdapter;
	private TextView top_title;//标题
	private ImageView top_back;//返回
	private ImageView top_right;//筛选
	/**
	 * Filled from the logistics reply and read by showDialog, which hides its whole logistics
	 * block when this is null.
	 */
	FindLogisticsModel model;
	private TextView promptTv;//无数据时，显示提示语
	
	/**
	 * Names the page last requested. For example, a footer pull raises it from 2 to 3 before
	 * sending, and a failed request lowers it back to 2, so the next pull asks for page 3 once
	 * more.
	 */
	private int pageNumber = 1;//当前页码
	private String wuliu = "";//物流方式
	private int orderstatus = 0;//订单状态
	private int isretail = 0;//是否零售
	private String orderno = "";//订单号
	private String startDate = "";//起始时间
	private String endDate = "";//结束时间
	String orderids;
	// 20005 (the request time is out of step) is asked again at most 3 times
	private int retries;
	
	/**
	 * The filter screen must answer with this code for onActivityResult to apply its extras;
	 * REQUEST_CODE tags the filter launch made in onClick.
	 */
	final int RESULT_CODE = 101;
	final int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_orderids_activity);
		// Both pull directions report to this activity, which drives paging through
		// onHeaderRefresh and onFooterRefresh.
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (ImageView) findViewById(R.id.top_right);
		mListView = (ListView) findViewById(R.id.orderlist);
		promptTv = (TextView) findViewById(R.id.prompt_tv);
		top_back.setImageResource(R.drawable.arrow_headr);
		top_title.setText(getResources().getString(R.string.my_order));
		top_right.setImageResource(R.drawable.shaixun);
		top_back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		// The first page is requested before the intent is read, so with an "orderids" extra the
		// order and logistics requests run side by side and either reply may arrive first.
		orderList(pageNumber, 0);
		 Intent intent = getIntent();
		 if (intent!=null) {
			// The extra is read only here, so later filter or refresh actions do not fetch
			// logistics again.
			orderids = getIntent().getStringExtra("orderids");
			if (orderids!=null) {
				onLogisticMeg(orderids);
			}
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result from the filter launch carrying code 101 re-queries; a back press from the
		// filter screen returns a code that does not match and leaves the current list as it is.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			if (data != null) {
				// Dates come back under "starttime" and "endtime", not the "startDate" and
				// "endDate" keys used when launching the filter screen; a missing string extra
				// sets its field to null, and a missing int extra sets 0.
				orderno = data.getStringExtra("orderno");
				startDate = data.getStringExtra("starttime");
				endDate = data.getStringExtra("endtime");
				orderstatus = data.getIntExtra("status", 0);
				isretail = data.getIntExtra("isretail", 0);
			}
			// The filtered list starts again at page 1.
			pageNumber = 1;
			orderList(pageNumber, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:// 点击返回
			finish();
			break;
		case R.id.top_right:// 筛选
			// Passes the current filter values to the filter screen; its answer arrives in
			// onActivityResult.
			Intent intent = new Intent(this, OrderScreeningActivity.class);
			intent.putExtra("isretail", isretail);
			intent.putExtra("orderstatus", orderstatus);
			intent.putExtra("orderno", orderno);
			intent.putExtra("startDate", startDate);
			intent.putExtra("endDate", endDate);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	// 我的订单
	private void orderList(final int pageNumber, final int flag) {
		// The pageNumber parameter shadows the field, so the callbacks act on the page that was
		// actually requested even if the field has moved since.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// The filter sits under "splitPage" with the auth info beside it; a JSONException here is
		// only printed, and whatever was built is still sent.
		try {
			json.put("_query.wuliu", wuliu);//物流方式
			json.put("_query.isretail", isretail);//是否零售
			json.put("_query.orderstatus", orderstatus);//订单状态
			json.put("_query.orderno", orderno);//订单编号
			json.put("_query.startdate", startDate);//开始时间
			json.put("_query.enddate", endDate);//结束时间
			json.put("orderColunm","");
			json.put("orderMode", "");
			json.put("pageNumber", pageNumber);
			json.put("pageSize", StatusCodeUtils.DEFAULT_COUNT_PER_PAGE);
			jsonObject.put("splitPage", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the splitPage part is logged, so the auth info does not appear in this log line.
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", jsonObject.toString());

		// The method returns once the request is handed to HttpUtil; the callbacks below run when
		// the reply or the failure arrives.
		HttpUtil.getHttpUtils().send(HttpMethod.POST, Interface.ORDER_MYORDER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure( HttpException arg0,String arg1) {
						// A page that failed is asked for again by the next pull.
						if (pageNumber > 1) {
							MyOrderIdsActivity.this.pageNumber = pageNumber - 1;
						}
						Log.e("message", "onOrder>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onOrder>>>>>>>>" + arg0.result);
						try {
							// Flag 0 means replace and 1 means append, so the list is cleared only
							// on a fresh load, once the page has parsed; with flag 1 the new
							// page is added behind the rows already shown.
							// Any reply that is not JSON, or has no "resultcode", falls into the
							// catch and leaves the list as it was.
							JSONObject jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject.getString("resultcode");
							// 10000 is the only code that updates the list; 20005 is retried and
							// every other code goes to Utils.statuscode.
							if (resultcode.equals("10000")) {
								JSONArray orderArray = jsonObject.getJSONArray("orderList");
								// Parsed rows collect in a separate list first, so a parse error
								// midway leaves the rows already shown untouched.
								List<SpotGoodsModel> modelList = new ArrayList<SpotGoodsModel>();
								for (int i = 0; i < orderArray.length(); i++) {
									JSONObject json = orderArray.getJSONObject(i);
									SpotGoodsModel sgm = new SpotGoodsModel();
									// Each field is copied only when its key is present, so absent
									// keys keep the model's defaults.
									if (json.has("currency"))
										sgm.currency = json.getString("currency");
									if (json.has("departmentname"))
										sgm.departmentname = json.getString("departmentname");
									if (json.has("factoryoffer"))
										sgm.factoryoffer = json.getString("factoryoffer");
									if (json.has("ids"))
										sgm.ids = json.getString("ids");
									if (json.has("isretail"))
										sgm.isretail = json.getString("isretail");
									if (json.has("location"))
										sgm.location = json.getString("location");
									if (json.has("names"))
										sgm.names = json.getString("names");
									if (json.has("notes"))
										sgm.notes = json.getString("notes");
									if (json.has("offerno"))
										sgm.offerno = json.getString("offerno");
									if (json.has("orderno"))
										sgm.orderno = json.getString("orderno");
									if (json.has("port"))
										sgm.port = json.getString("port");
									if (json.has("porttime"))
										sgm.porttime = json.getString("porttime");
									if (json.has("posttime"))
										sgm.posttime = json.getString("posttime");
									if (json.has("premoney"))
										sgm.premoney = json.getString("premoney");
									// productcount arrives as a string and sets how many product
									// entries are split out of the order below.
									if (json.has("productcount"))
										sgm.productcount = Integer.valueOf(json.getString("productcount"));
									if (json.has("shiptime"))
										sgm.shiptime = json.getString("shiptime");
									if (json.has("status"))
										sgm.status = json.getString("status");
									if (json.has("statusname"))
										sgm.statusname = json.getString("statusname");
									if (json.has("statustime"))
										sgm.statustime = json.getString("statustime");
									if (json.has("takedate"))
										sgm.takedate = json.getString("takedate");
									if (json.has("totalprice"))
										sgm.totalprice = json.getString("totalprice");
									if (json.has("wuliu"))
										sgm.wuliu = json.getString("wuliu");
									if (json.has("totallumpsum"))
										sgm.totallumpsum = json.getString("totallumpsum");
									if (json.has("puregoodsprice"))
										sgm.puregoodsprice = json.getString("puregoodsprice");
									
									
									// Each per-product key is passed with sgm.productcount to
									// SplitUtil.jsonStrFindValSplit, and the loop below reads
									// entry j of every returned array to build product j. With
									// productcount 2, for example, product[0] and unitprice[0] go
									// into the first TodayOfferModel, and product[1] and
									// unitprice[1] into the second.
									String[] factoryno = SplitUtil.jsonStrFindValSplit(json,
											"factoryno", sgm.productcount);
									String[] origin = SplitUtil
											.jsonStrFindValSplit(json, "origin", sgm.productcount);
									String[] product = SplitUtil.jsonStrFindValSplit(json,
											"product", sgm.productcount);
									String[] realtotalnumber = SplitUtil.jsonStrFindValSplit(json,
											"realtotalnumber", sgm.productcount);
									String[] realtotalweight = SplitUtil.jsonStrFindValSplit(json,
											"realtotalweight", sgm.productcount);
									String[] standard1 = SplitUtil.jsonStrFindValSplit(json,
											"standard1", sgm.productcount);
									String[] standard2 = SplitUtil.jsonStrFindValSplit(json,
											"standard2", sgm.productcount);
									String[] tariff = SplitUtil
											.jsonStrFindValSplit(json, "tariff", sgm.productcount);
									String[] totalnumber = SplitUtil.jsonStrFindValSplit(json,
											"totalnumber", sgm.productcount);
									String[] totalweight = SplitUtil.jsonStrFindValSplit(json,
											"totalweight", sgm.productcount);
									String[] unitprice = SplitUtil.jsonStrFindValSplit(json,
											"unitprice", sgm.productcount);
									String[] currency = SplitUtil.jsonStrFindValSplit(json,
											"currency", sgm.productcount);
									sgm.todayOffer=new ArrayList<TodayOfferModel>();
									// With productcount 0 the loop does not run and the order
									// keeps an empty todayOffer list.
									for (int j = 0; j < sgm.productcount; j++) {
										TodayOfferModel tytemp = new TodayOfferModel();
										tytemp.currency = SplitUtil.spacesTrimStr(currency[j]);
										tytemp.factoryno = SplitUtil.spacesTrimStr(factoryno[j]);
										tytemp.origin = SplitUtil.spacesTrimStr(origin[j]);
										tytemp.totalnumber = SplitUtil.spacesTrimStr(totalnumber[j]);
										tytemp.totalweight = SplitUtil.spacesTrimStr(totalweight[j]);
										tytemp.realtotalnumber = SplitUtil.spacesTrimStr(realtotalnumber[j]);
										tytemp.realtotalweight = SplitUtil.spacesTrimStr(realtotalweight[j]);
										tytemp.product = SplitUtil.spacesTrimStr(product[j]);
										tytemp.standard1 = SplitUtil.spacesTrimStr(standard1[j]);
										tytemp.standard2 = SplitUtil.spacesTrimStr(standard2[j]);
										// unitprice is set only when pattchsNumber accepts the raw
										// value, and then through TrimStr rather than
										// spacesTrimStr; otherwise the field keeps its default.
										if (SplitUtil.pattchsNumber(unitprice[j])) {
											tytemp.unitprice=SplitUtil.TrimStr(unitprice[j]);
										}
										tytemp.tariff = SplitUtil.spacesTrimStr(tariff[j]);
										sgm.todayOffer.add(tytemp);
									}
									modelList.add(sgm);
								}
								if (flag == 0) {
									list.clear();
								}
								list.addAll(modelList);
								// The prompt follows the whole list, not the latest page, so a
								// footer page that brings no rows after earlier ones leaves the
								// prompt hidden.
								if (list.size() == 0) {
									Toast.makeText(MyOrderIdsActivity.this, "暂无数据展示", Toast.LENGTH_SHORT)
											.show();
									promptTv.setVisibility(View.VISIBLE);
								} else {
									promptTv.setVisibility(View.GONE);
								}
								// Page 1, or the first page to succeed, builds a new adapter over
								// the shared list; later pages only notify the existing adapter.
								if (pageNumber == 1 || adapter == null) {
									adapter = new MyOrderIdsAdapter(MyOrderIdsActivity.this, list);
									mListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else if (resultcode.equals("20005") && retries++ < 3) {
								// On result code 20005 the same page is requested again with the
								// same flag, at most 3 times.
								orderList(pageNumber, flag);
							} else {
								// This branch also receives 20005 once the retry count has passed
								// 3.
								new Utils().statuscode(resultcode, MyOrderIdsActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The request starts after a 1000 ms delay, and onFooterRefreshComplete runs as soon as it
		// is sent, so the footer closes before the page has arrived.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNumber++;
				orderList(pageNumber, 1);
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page 1 with flag 0 clears the list on success, and the pageNumber == 1 check
				// then rebuilds the adapter.
				pageNumber = 1;
				orderList(pageNumber, 0);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	
	/**
	 * Builds a bottom dialog from the logistics layout and model. Each of the eight lines shows
	 * its label string followed by the value when the value is non-null and non-empty, and is
	 * hidden otherwise. With no model the whole wuliulin block is hidden, while the cancel button
	 * still dismisses the dialog.
	 */
	private void showDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.myorder_item_wuliu, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView consignee = (TextView)view.findViewById(R.id.consignee);
		TextView starting_place = (TextView)view.findViewById(R.id.starting_place);
		TextView destination = (TextView)view.findViewById(R.id.destination);
		TextView contact_phone = (TextView)view.findViewById(R.id.contact_phone);
		TextView team_company = (TextView)view.findViewById(R.id.team_company);
		TextView team_contact = (TextView)view.findViewById(R.id.team_contact);
		TextView team_phone = (TextView)view.findViewById(R.id.team_phone);
		TextView mccarno = (TextView)view.findViewById(R.id.mccarno);
		LinearLayout wuliulin = (LinearLayout) view.findViewById(R.id.wuliulin);
		if (model!=null) {
			// "".equals returns false for null, so the null check after it is what catches a null
			// value; empty and null values both hide the line.
			if (!("").equals(model.consignee)&&model.consignee !=null) {
				consignee.setText(getResources().getString(R.string.consignee)+model.consignee);
			}else{
				consignee.setVisibility(View.GONE);
			}
			if (!("").equals(model.from)&&model.from !=null) {
				starting_place.setText(getResources().getString(R.string.starting_place)+model.from);
			}else{
				starting_place.setVisibility(View.GONE);
			}
			if (!("").equals(model.destination)&&model.destination!=null) {
				destination.setText(getResources().getString(R.string.destination)+model.destination);
			}else{
				destination.setVisibility(View.GONE);
			}
			if (!("").equals(model.phoneno)&&model.phoneno != null) {
				contact_phone.setText(getResources().getString(R.string.contact_phone)+model.phoneno);
			}else{
				contact_phone.setVisibility(View.GONE);
			}
			if (!("").equals(model.mccompany)&&model.mccompany != null) {
				team_company.setText(getResources().getString(R.string.team_company)+model.mccompany);
			}else{
				team_company.setVisibility(View.GONE);
			}
			if (!("").equals(model.mcleader)&&model.mcleader!=null) {
				team_contact.setText(getResources().getString(R.string.team_contact)+model.mcleader);
			}else{
				team_contact.setVisibility(View.GONE);
			}
			if (!("").equals(model.mcphoneno)&&model.mcphoneno!=null) {
				team_phone.setText(getResources().getString(R.string.team_phone)+model.mcphoneno);
			}else{
				team_phone.setVisibility(View.GONE);
			}
			if (!("").equals(model.mccarno)&&model.mccarno!=null) {
				mccarno.setText(getResources().getString(R.string.mccarno)+model.mccarno);
			}else{
				mccarno.setVisibility(View.GONE);
			}
		}else{
			
			wuliulin.setVisibility(View.GONE);
			
		}
		
		// The window is made full width and height, anchored to the bottom with the menu
		// animation; onWindowAttributesChanged applies the edited attributes, and a touch outside
		// the content cancels the dialog.
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = -1;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();  
	}
	
	/**
	 * Posts orderids with the auth info to the logistics endpoint. Only result code 10000 leads to
	 * the dialog; other codes are ignored and network failures are only logged.
	 */
	private void onLogisticMeg(String orderids) {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderIds", orderids);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + orderids);
		params.addBodyParameter("content", jsonObject.toString());
		
		HttpUtil.getHttpUtils().send(HttpMethod.POST,Interface.LOGISTICS_FINDLOGISTICS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onLogisticMeg>>>>>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onLogisticMeg>>>>>>>>" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject.getString("resultcode");
							if (resultcode.equals("10000")) {
								// logistics is read as text, which org.json gives as the JSON of a
								// nested object, and Gson maps it onto FindLogisticsModel; the
								// model field is replaced before showDialog reads it.
								String logistics = jsonObject.getString("logistics");
								Gson gson = new Gson();
								Type type = new TypeToken<FindLogisticsModel>() {}.getType();
								model = gson.fromJson(logistics, type);
								
								showDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}
}
