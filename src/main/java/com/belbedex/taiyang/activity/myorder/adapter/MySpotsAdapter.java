/*
 * Shows a list of spot-goods orders: one group row per SpotGoodsModel, with a nested row for each
 * of its offers, and buttons that open dialogs, other screens or server lookups. getView builds a
 * fresh row on every call and attaches click handlers that capture the row position. The schedule
 * button opens a dialog whose list is filled later by the onLogisticMeg reply through the shared
 * mListView field. The logistics button either opens car finding or, for a booked order, calls
 * onFindLogistics, whose reply stores a shared model and flag and then replays the same handler.
 * These shared fields hold only the latest reply, whichever row asked for it.
 */
package com.belbedex.taiyang.activity.myorder.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.schedule.ScheduleChangeActivity;
import com.belbedex.taiyang.adapter.TimeAdapter;
import com.belbedex.taiyang.model.FindLogisticsModel;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TimeMsgModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.view.AlertDialogAap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//现货
public class MySpotsAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this initial empty list with the caller's list reference, so the
	 * adapter reads that same list object.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	Context mContext;
	/**
	 * Assigned by the most recent schedule click; onLogisticMeg's reply sets its adapter on
	 * whatever list this points to when the reply arrives, and mList and adapter keep that reply's
	 * data.
	 */
	ListView mListView;
	ArrayList<TimeMsgModel> mList;
	TimeAdapter adapter;;

	public MySpotsAdapter(List<SpotGoodsModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is always replaced by a newly inflated row, so recycled views are not reused
		// and the holder is only a local bundle of lookups for this call.
		ViewHodler hodler = new ViewHodler();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.myorder_futures_group_item, null);
		hodler.bibi = (LinearLayout) convertView.findViewById(R.id.bibi);
		hodler.posttime = (TextView) convertView.findViewById(R.id.posttime);
		hodler.location = (TextView) convertView.findViewById(R.id.location);
		hodler.port = (TextView) convertView.findViewById(R.id.port);
		hodler.premoney = (TextView) convertView.findViewById(R.id.premoney);
		hodler.statusname = (TextView) convertView
				.findViewById(R.id.statusname);
		hodler.enquiry = (TextView) convertView.findViewById(R.id.enquiry);
		hodler.logisticsLin = (LinearLayout) convertView
				.findViewById(R.id.logistics_lin);
		hodler.logistics_img = (ImageView) convertView
				.findViewById(R.id.logistics_img);
		hodler.shipmentLin = (LinearLayout) convertView
				.findViewById(R.id.shipment_lin);
		hodler.rmbLin = (LinearLayout) convertView.findViewById(R.id.rmblin);
		hodler.time = (LinearLayout) convertView.findViewById(R.id.time);

		// The bibi section is hidden on every row this adapter builds.
		hodler.bibi.setVisibility(View.GONE);
		hodler.location.setText(list.get(position).location);

		hodler.posttime.setText(mContext.getResources().getString(
				R.string.posttime)
				+ SdfDateUtil.sdfTime(list.get(position).posttime));
		hodler.port.setText(list.get(position).port
				+ mContext.getResources().getString(R.string.port));
		hodler.premoney.setText(list.get(position).premoney);
		// Each listener captures the final position and reads the list at that index when clicked,
		// not when built.
		hodler.time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_HOLO_LIGHT).create();
				LayoutInflater inl = LayoutInflater.from(mContext);
				View view = null;
				view = inl.inflate(R.layout.time_alerdialog, null);
				alertDialog.setView(view, 0, 0, 0, 0);
				// mListView must be set before onLogisticMeg runs, because its reply fills this
				// list; the dialog shows at once and stays empty until the reply arrives, or for
				// good if the request fails.
				mListView = (ListView) view.findViewById(R.id.dialoglist);
				onLogisticMeg(list.get(position).ids);
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
			}
		});
		hodler.rmbLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AlertDialogAap.class);
				Bundle bundle = new Bundle();
				// The whole offer list goes as one extra under "haha"; the cast succeeds only when
				// the stored list object implements Serializable.
				bundle.putSerializable("haha",
						(Serializable) list.get(position).todayOffer);
				intent.putExtras(bundle);
				intent.putExtra("remark", list.get(position).notes);
				// "1" goes with the offer list and notes here, while the logistics handler sends
				// "0" with a text title instead.
				intent.putExtra("size", "1");
				mContext.startActivity(intent);
			}
		});
		hodler.statusname.setText(list.get(position).statusname);
		hodler.enquiry.setText(mContext.getResources().getString(
				R.string.order_query_code)
				+ "：" + list.get(position).offerno);
		// "0" picks the find-car icon and makes a click open the find-car screen; any other value
		// gets the shipment icon and triggers a logistics fetch.
		if (list.get(position).wuliu.equals("0")) {
			hodler.logistics_img
					.setImageResource(R.drawable.ordercellbtn_logisticsx);
		} else {
			hodler.logistics_img
					.setImageResource(R.drawable.ordercellbtn_shipba);
		}
		hodler.logisticsLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A booked transport is fetched first; its reply runs this handler again to show it.
				if (!list.get(position).wuliu.equals("0") && !logisticsReady) {
					onFindLogistics(list.get(position).ids, this, v);
					return;
				}
				// Cleared on every pass past the guard, so the next click on a booked row fetches
				// fresh data instead of reusing another row's model.
				logisticsReady = false;
				// Values other than "0" and "1" still fetch logistics on click but then open
				// nothing.
				if (list.get(position).wuliu.equals("0")) {
					Intent intent = new Intent(mContext,
							LogisticsToFindCarActivity.class);
					intent.putExtra("ids", list.get(position).ids);
					mContext.startActivity(intent);
				} else if (list.get(position).wuliu.equals("1")) {
					String title = null;
					// Gson yields null when the reply has no "logistics" text, since optString
					// then gives "", and in that case nothing opens.
					if (model != null) {
						// Each pass rebuilds title from scratch, so only the last offer's product
						// appears; with no offers title stays null and the dialog opens anyway.
						for (int i = 0; i < list.get(position).todayOffer.size(); i++) {
							// Only these four fields are blanked when null; consignee, from,
							// destination and phoneno are concatenated as they are, and a null one
							// prints as "null".
							if (model.mccompany == null) {
								model.mccompany = "";
							}
							if (model.mcleader == null) {
								model.mcleader = "";
							}
							if (model.mcphoneno == null) {
								model.mcphoneno = "";
							}
							if (model.mccarno == null) {
								model.mccarno = "";
							}
							title = list.get(position).todayOffer.get(i).product
									+ "\n"
									+ mContext.getResources().getString(
											R.string.consignee)
									+ model.consignee
									+ "\n"
									+ mContext.getResources().getString(
											R.string.starting_place)
									+ model.from
									+ "\n"
									+ mContext.getResources().getString(
											R.string.destination)
									+ model.destination
									+ "\n"
									+ mContext.getResources().getString(
											R.string.contact_phone)
									+ model.phoneno
									+ "\n"
									+ mContext.getResources().getString(
											R.string.team_company)
									+ model.mccompany
									+ "\n"
									+ mContext.getResources().getString(
											R.string.team_contact)
									+ model.mcleader
									+ "\n"
									+ mContext.getResources().getString(
											R.string.team_phone)
									+ model.mcphoneno
									+ "\n"
									+ mContext.getResources().getString(
											R.string.mccarno) + model.mccarno;

						}
						Intent intent = new Intent(mContext,
								AlertDialogAap.class);
						intent.putExtra("title", title);
						intent.putExtra("size", "0");
						mContext.startActivity(intent);
					}
				}
			}
		});
		// The schedule-change screen is keyed by offerno, not by ids like the other actions.
		hodler.shipmentLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ScheduleChangeActivity.class);
				intent.putExtra("offerno", list.get(position).offerno);
				mContext.startActivity(intent);
			}
		});
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.layout);
		// Starts the nested offer container empty before this row's offers are added.
		layout.removeAllViews();
		// One nested row per TodayOfferModel, appended in list order; an order with 3 offers gets
		// 3 rows.
		for (int i = 0; i < list.get(position).todayOffer.size(); i++) {
			if (i >= 0) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.myorder_furures_item, null);
				TextView factoryno = (TextView) view
						.findViewById(R.id.factoryno);
				TextView product = (TextView) view.findViewById(R.id.product);
				TextView origin = (TextView) view.findViewById(R.id.origin);
				TextView unitprice = (TextView) view
						.findViewById(R.id.unitprice);
				TextView tariff = (TextView) view.findViewById(R.id.tariff);
				TextView realtotalweight = (TextView) view
						.findViewById(R.id.realtotalweight);
				TextView realtotalnumber = (TextView) view
						.findViewById(R.id.realtotalnumber);
				TextView standard1 = (TextView) view
						.findViewById(R.id.standard1);
				TextView standard2 = (TextView) view
						.findViewById(R.id.standard2);
				// This local model shadows the field of the same name, which holds fetched
				// logistics.
				TodayOfferModel model = list.get(position).todayOffer.get(i);
				factoryno.setText(model.factoryno);
				product.setText(model.product);
				origin.setText(model.origin);
				// Label, price and currency are joined directly, e.g. unitprice "5200" and
				// currency "USD" give the label followed by "5200USD".
				unitprice.setText(mContext.getResources().getString(
						R.string.unit_rice)
						+ model.unitprice + model.currency);
				// INVISIBLE keeps the tariff's space in the layout, unlike GONE.
				tariff.setVisibility(View.INVISIBLE);
				realtotalweight.setText(mContext.getResources().getString(
						R.string.actual_weight)
						+ model.realtotalweight + "T");
				// The count is suffixed with 件 (pieces), as weight is with "T".
				realtotalnumber.setText(mContext.getResources().getString(
						R.string.number_of)
						+ model.realtotalnumber + "件");
				standard1.setText(model.standard1);
				standard2.setText(model.standard2);
				layout.addView(view);
			}

		}

		return convertView;
	}

	private class ViewHodler {
		public LinearLayout bibi, time, rmbLin, logisticsLin, shipmentLin;
		public TextView posttime, location, port, premoney, statusname, enquiry;
		public ImageView logistics_img;
	}

	/**
	 * Latest logistics record from onFindLogistics, shared by all rows and read by the logistics
	 * click handler.
	 */
	FindLogisticsModel model;
	/** 物流已取到，点击处理可以显示 */
	private boolean logisticsReady;

	/**
	 * then and clicked are the handler and view to replay; on success the handler is called again
	 * with the same view and passes its guard because logisticsReady is now true.
	 */
	private void onFindLogistics(String ids, final View.OnClickListener then, final View clicked) {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderIds", ids);
			// The request body is {"orderIds", "authInfo"} sent as the form field "content"; a
			// JSONException is only printed and the partial object is still sent.
			jsonObject.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + ids);
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.LOGISTICS_FINDLOGISTICS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failure is only logged, so the click shows nothing and the flag stays
						// false.
						Log.e("message", "onFindLogistics>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onFindLogistics>>>>>>" + arg0.result);
						JSONObject json;
						try {
							json = new JSONObject(arg0.result);
							// getString throws JSONException when resultcode is missing; it is
							// caught below and nothing is shown.
							String resultcode = json.getString("resultcode");
							String logistics = json.optString("logistics");
							// "10000" means success; "99999" shows a short toast (duration 0 is
							// Toast.LENGTH_SHORT); any other code is silently ignored.
							if (resultcode.equals("10000")) {
								Gson gson = new Gson();
								model = gson.fromJson(
										logistics,
										new TypeToken<FindLogisticsModel>() {
										}.getType());
								// Model and flag must both be set before the replay, because the
								// handler reads both.
								logisticsReady = true;
								then.onClick(clicked);
							} else if (resultcode.equals("99999")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.operation_failure), 0)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Sends the same body as onFindLogistics to the schedule-message endpoint, but checks no
	 * resultcode and parses "msg" straight into a TimeMsgModel list.
	 */
	private void onLogisticMeg(String ids) {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderIds", ids);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(mContext));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + ids);
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.LOGISTIVICSMSG, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onLogisticMeg>>>>>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onLogisticMeg>>>>>>>>" + arg0.result);
						try {
							JSONObject obj = new JSONObject(arg0.result);
							// A missing "msg" throws JSONException, caught below, and the dialog
							// list stays empty.
							String json = obj.getString("msg");
							Gson gson = new Gson();
							mList = gson
									.fromJson(
											json,
											new TypeToken<ArrayList<TimeMsgModel>>() {
											}.getType());
							// Each reply gets a new TimeAdapter on the current dialog list, with
							// dividers removed.
							adapter = new TimeAdapter(mContext, mList);
							mListView.setAdapter(adapter);
							mListView.setDivider(null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
