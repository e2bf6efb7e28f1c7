/*
 * Shows a list of futures orders, one row per order, each with a nested stack of offer lines, and
 * wires row clicks to dialogs and other screens. Two POST requests fill details later: one loads
 * schedule times into a dialog's list, the other loads transport details and then re-runs the
 * click handler that asked for them. The fields mListView, model and logisticsReady are shared by
 * all rows and pass state between click handlers and request callbacks. A click must store
 * mListView before onLogisticMeg's reply arrives, and onFindLogistics must set model and
 * logisticsReady before it calls the handler again.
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFuturesAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor argument without a copy, so the caller's list is what getCount,
	 * getItem and getView read.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	Context mContext;
	private LayoutInflater inflater;
	/**
	 * List inside the most recently opened time dialog; onLogisticMeg's reply writes to whatever
	 * this holds when it arrives.
	 */
	ListView mListView;
	/**
	 * Rebuilt from mList on every successful time-list reply.
	 */
	TimeAdapter adapter;
	/**
	 * Transport details from the latest successful onFindLogistics reply, shared by all rows; the
	 * transport dialog reads it.
	 */
	FindLogisticsModel model;
	/** 物流已取到，点击处理可以显示 */
	private boolean logisticsReady;
	ArrayList<TimeMsgModel> mList;

	/**
	 * Keeps the list and context and creates the inflater that getView uses for rows and offer
	 * lines.
	 */
	public MyFuturesAdapter(List<SpotGoodsModel> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Groups a row's views for one getView call; it is not stored on the row.
	 */
	private class ViewHolder {
		public TextView location;
		public TextView statustime;
		public TextView porttime;
		public TextView posttime;
		public TextView port;
		public TextView statusname;
		public TextView premoney;
		public LinearLayout logisticsLin;
		public ImageView logistics_img;
		public LinearLayout shipmentLin;
		public TextView enquiry;
		public LinearLayout rmbLin;
		public LinearLayout time;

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
		// The id is simply the position.
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the passed-in convertView is ignored, so no text
		// or listener from an earlier row carries over.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(
				R.layout.myorder_futures_group_item, null);
		holder.location = (TextView) convertView.findViewById(R.id.location);
		holder.statustime = (TextView) convertView
				.findViewById(R.id.statustime);
		holder.porttime = (TextView) convertView.findViewById(R.id.porttime);
		holder.posttime = (TextView) convertView.findViewById(R.id.posttime);
		holder.port = (TextView) convertView.findViewById(R.id.port);
		holder.premoney = (TextView) convertView.findViewById(R.id.premoney);
		holder.statusname = (TextView) convertView
				.findViewById(R.id.statusname);
		holder.logisticsLin = (LinearLayout) convertView
				.findViewById(R.id.logistics_lin);
		holder.logistics_img = (ImageView) convertView
				.findViewById(R.id.logistics_img);
		holder.shipmentLin = (LinearLayout) convertView
				.findViewById(R.id.shipment_lin);
		holder.enquiry = (TextView) convertView.findViewById(R.id.enquiry);
		holder.rmbLin = (LinearLayout) convertView.findViewById(R.id.rmblin);
		holder.time = (LinearLayout) convertView.findViewById(R.id.time);

		// Ship, port and post times go through SdfDateUtil.sdfTime; port and post time text get a
		// label from string resources.
		holder.location.setText(list.get(position).location);
		holder.statustime.setText(SdfDateUtil.sdfTime(list.get(position).shiptime));
		holder.porttime.setText(SdfDateUtil.sdfTime(list.get(position).porttime));
		holder.posttime.setText(mContext.getResources().getString(R.string.posttime)
				+ SdfDateUtil.sdfTime(list.get(position).posttime));
		holder.port.setText(list.get(position).port
				+ mContext.getResources().getString(R.string.port));
		holder.premoney.setText(list.get(position).premoney);
		holder.statusname.setText(list.get(position).statusname);
		// Shows the query-code label, a full-width colon, then the order's offerno.
		holder.enquiry.setText(mContext.getString(R.string.query_code) + "："
				+ list.get(position).offerno);

		holder.time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the schedule-time dialog and stores its list in mListView before the
				// request, so the reply can fill it; the dialog opens at once and stays empty
				// until then.
				AlertDialog dialog = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_HOLO_LIGHT).create();
				View view2 = LayoutInflater.from(mContext).inflate(
						R.layout.time_alerdialog, null);
				dialog.setView(view2, 0, 0, 0, 0);
				mListView = (ListView) view2.findViewById(R.id.dialoglist);
				onLogisticMeg(list.get(position).ids);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		holder.rmbLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the offer lines under the key "haha", the notes as "remark" and "size"
				// "1"; the cast throws ClassCastException if todayOffer's runtime list type is not
				// Serializable.
				Intent intent = new Intent(mContext, AlertDialogAap.class);
				Bundle bundle =new Bundle();
				bundle.putSerializable("haha", (Serializable)list.get(position).todayOffer);
				intent.putExtras(bundle);
				intent.putExtra("remark",
						list.get(position).notes);
				intent.putExtra("size", "1");
				mContext.startActivity(intent);
			}
		});
		// A wuliu of "0" gets the logisticsx icon and any other value gets the shipba icon; wuliu
		// must not be null here or in the click handler.
		if (list.get(position).wuliu.equals("0")) {
			holder.logistics_img
					.setImageResource(R.drawable.ordercellbtn_logisticsx);
		} else {
			holder.logistics_img
					.setImageResource(R.drawable.ordercellbtn_shipba);
		}
		holder.logisticsLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A booked transport is fetched first; its reply runs this handler again to show it.
				if (!list.get(position).wuliu.equals("0") && !logisticsReady) {
					// Passes this listener and the clicked view so the success callback can call
					// onClick again once model is filled.
					onFindLogistics(list.get(position).ids, this, v);
					return;
				}
				// Cleared before use, so each later click on a booked row fetches fresh details;
				// with wuliu "1", click, fetch, reply, then re-entry with the flag true skips the
				// fetch and shows the dialog.
				logisticsReady = false;
				if (list.get(position).wuliu.equals("0")) {

					Intent intent = new Intent(mContext,
							LogisticsToFindCarActivity.class);
					intent.putExtra("ids", list.get(position).ids);

					mContext.startActivity(intent);

				} else if (list.get(position).wuliu.equals("1")
						&& model != null) {
					// Ends as the product of the last offer line: offers A then B give "B"; with
					// no offer lines it stays null and prints as "null".
					String model1 = null;
					for (int i = 0; i < list.get(position).todayOffer.size(); i++) {
						model1 = list.get(position).todayOffer.get(i).product;
					}
					String content;
					// Missing team fields become empty strings so they don't print as "null"; this
					// changes the shared model, and consignee, from, destination and phoneno are
					// not checked.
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
					// One labelled value per line: product, consignee, from, destination, phone,
					// team company, contact, phone and car number.
					content = model1
							+ "\n"
							+ mContext.getResources().getString(
									R.string.consignee)
							+ model.consignee
							+ "\n"
							+ mContext.getResources().getString(
									R.string.starting_place) + model.from
							+ "\n"
							+ mContext.getResources().getString(
									R.string.destination) + model.destination
							+ "\n"
							+ mContext.getResources().getString(
									R.string.contact_phone) + model.phoneno
							+ "\n"
							+ mContext.getResources().getString(
									R.string.team_company) + model.mccompany
							+ "\n"
							+ mContext.getResources().getString(
									R.string.team_contact) + model.mcleader
							+ "\n"
							+ mContext.getResources().getString(
									R.string.team_phone) + model.mcphoneno
							+ "\n"
							+ mContext.getResources().getString(
									R.string.mccarno) + model.mccarno;
					// "size" "0" with a "title" text shows the transport dialog, while the price
					// click sends "1" with the offer list.
					Intent intent = new Intent(mContext, AlertDialogAap.class);
					intent.putExtra("size", "0");
					intent.putExtra("title", content);
					mContext.startActivity(intent);
				}
			}

		});
		holder.shipmentLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the schedule change screen for this order, keyed by offerno.
				Intent intent = new Intent(mContext, ScheduleChangeActivity.class);
				intent.putExtra("offerno", list.get(position).offerno);
				mContext.startActivity(intent);
			}
		});
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.layout);
		// Cleared before adding this order's offer lines.
		layout.removeAllViews();
		for (int i = 0; i < list.get(position).todayOffer.size(); i++) {
			if (i >= 0) {
				View view = inflater.inflate(R.layout.myorder_furures_item, null);
				LinearLayout total = (LinearLayout) view
						.findViewById(R.id.total);
				TextView factoryno = (TextView) view
						.findViewById(R.id.factoryno);
				TextView product = (TextView) view.findViewById(R.id.product);
				TextView origin = (TextView) view.findViewById(R.id.origin);
				TextView unitprice = (TextView) view
						.findViewById(R.id.unitprice);
				TextView tariff = (TextView) view.findViewById(R.id.tariff);
				TextView totalnumber = (TextView) view
						.findViewById(R.id.totalnumber);
				TextView totalweight = (TextView) view
						.findViewById(R.id.totalweight);
				TextView realtotalweight = (TextView) view
						.findViewById(R.id.realtotalweight);
				TextView realtotalnumber = (TextView) view
						.findViewById(R.id.realtotalnumber);
				TextView standard1 = (TextView) view
						.findViewById(R.id.standard1);
				TextView standard2 = (TextView) view
						.findViewById(R.id.standard2);
				// Offer line i of the current order, shown as one inflated sub-row.
				TodayOfferModel todayOfferModel = list.get(position).todayOffer
						.get(i);
				factoryno.setText(todayOfferModel.factoryno);
				product.setText(todayOfferModel.product);
				origin.setText(todayOfferModel.origin);
				// Unit price and tariff show the label, the number, then the order's currency.
				unitprice.setText(mContext.getResources().getString(R.string.unit_rice)
						+ String.valueOf(todayOfferModel.unitprice)
						+ list.get(position).currency);
				tariff.setText(mContext.getResources().getString(R.string.tariff_agency_fee)
						+ String.valueOf(todayOfferModel.tariff)
						+ list.get(position).currency);
				// The totals block is shown for every offer line.
				total.setVisibility(View.VISIBLE);
				// Counts end with "件" and weights with "T".
				totalnumber.setText(mContext.getResources().getString(R.string.expected_number)
						+ todayOfferModel.totalnumber + "件");
				totalweight.setText(mContext.getResources().getString(R.string.expected_weight)
						+ todayOfferModel.totalweight + "T");
				realtotalweight.setText(mContext.getResources().getString(R.string.actual_weight)
						+ todayOfferModel.realtotalweight + "T");
				realtotalnumber.setText(mContext.getResources().getString(R.string.number_of)
						+ todayOfferModel.realtotalnumber + "件");
				standard1.setText(todayOfferModel.standard1);
				standard2.setText(todayOfferModel.standard2);

				layout.addView(view);
			}

		}

		return convertView;

	}

	// 发现物流
	private void onFindLogistics(String id, final View.OnClickListener then, final View clicked) {
		// The body is one form field, "content", holding JSON with orderIds and authInfo; if a put
		// throws, the error is printed and the request is still sent.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("orderIds", id);
			json.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// the request carries auth info, so only the order ids are logged
		Log.i("message", "content>>>>>>>??orderIds=" + id);
		params.addBodyParameter("content", json.toString());
		// Sends the request without waiting; the row's click handler continues only through the
		// success callback below.
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.LOGISTICS_FINDLOGISTICS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request is only logged, so the click shows nothing.
						Log.e("message", "onFindLogistics>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onFindLogistics>>>>>>" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject
									.getString("resultcode");
							String logistics = jsonObject
									.optString("logistics");
							// Only "10000" fills model and re-runs the click; "99999" shows a
							// toast, and any other code does nothing.
							if (resultcode.equals("10000")) {
								Gson gson = new Gson();
								Type type = new TypeToken<FindLogisticsModel>() {
								}.getType();
								// The "logistics" value may be empty when absent; the handler's
								// "1" branch checks model for null before showing anything.
								model = gson.fromJson(logistics, type);
								logisticsReady = true;
								// Re-enters the original handler with logisticsReady true, so this
								// time it shows the dialog instead of fetching.
								then.onClick(clicked);

							} else if (resultcode.equals("99999")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.operation_failure),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Same request shape as onFindLogistics but to the schedule-message endpoint; the reply fills
	 * the dialog opened by the time click.
	 */
	private void onLogisticMeg(String id) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("orderIds", id);
			json.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// the request carries auth info, so only the order ids are logged
		Log.i("message", "content>>>>>>>??orderIds=" + id);
		params.addBodyParameter("content", json.toString());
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
							JSONObject jsonObject = new JSONObject(arg0.result);
							// A reply without "msg" throws JSONException, which is caught, and the
							// dialog list stays empty.
							String msg = jsonObject.getString("msg");

							Gson gson = new Gson();
							Type type = new TypeToken<ArrayList<TimeMsgModel>>() {
							}.getType();

							// "msg" is parsed as a JSON array of TimeMsgModel.
							mList = gson.fromJson(msg, type);

							adapter = new TimeAdapter(mContext, mList);
							// Fills mListView, which at this point belongs to the most recently
							// opened time dialog.
							mListView.setAdapter(adapter);
							// Removes the list's separator lines.
							mListView.setDivider(null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
