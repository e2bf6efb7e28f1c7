/*
 * Shows collected futures offers, each holding a list of TodayOfferModel entries. The row header
 * takes its fields from the last entry, and a nested layout lists every entry but the last. Rows
 * whose live flag is not "0" get click handlers: details opens FuturesDetailsActivity with the
 * model, and buy opens a confirmation dialog. Confirming posts the offer hashcode to the buy-now
 * endpoint, and on result "10000" the returned order ids are passed to LogisticsToFindCarActivity.
 * checkAll and delcheckAll set or clear every model's selection flag and redraw.
 */
package com.belbedex.taiyang.activity.collect.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollFuturesAdapter extends BaseAdapter {
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	
	Context mContext;
	private LayoutInflater inflater;
	public Map<Integer, Integer> visiblecheck; 
	
	private MyAlertDialog dialog;
	
	/**
	 * Sets only the inflater: list stays the empty default, while mContext and visiblecheck stay
	 * null.
	 */
	public CollFuturesAdapter(Context context) {
		inflater = LayoutInflater.from(context);

	}
	public CollFuturesAdapter(Context context, List<SpotGoodsModel> list) {
		this.mContext=context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// One GONE entry per initial position; positions added later read null, which getView
		// treats as GONE.
		visiblecheck = new LinkedHashMap<Integer, Integer>();
		//默认不可见
		for (int i = 0; i < list.size(); i++) {
			visiblecheck.put(i, CheckBox.GONE);
		}

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on each call and convertView is not reused, so no listener or state
	 * carries over from another position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = new ViewHodler();
		convertView = inflater.inflate(R.layout.futuresgroup_item, null);
		hodler.panic_buyingLin = (LinearLayout) convertView
				.findViewById(R.id.panic_buyingLin);
		hodler.detailsLin = (LinearLayout) convertView
				.findViewById(R.id.detailsLin);
		hodler.panic_buying = (ImageView) convertView
				.findViewById(R.id.panic_buying);
		hodler.details = (ImageView) convertView.findViewById(R.id.details);// 详情
		hodler.collect = (ImageView) convertView.findViewById(R.id.collect);// 收藏
		hodler.sold_out = (ImageView) convertView.findViewById(R.id.sold_out);
		hodler.checkBox = (CheckBox) convertView.findViewById(R.id.check);

		hodler.shiptime = (TextView) convertView.findViewById(R.id.start);
		hodler.porttime = (TextView) convertView.findViewById(R.id.end);
		hodler.standard2 = (TextView) convertView.findViewById(R.id.standard2);

		hodler.checkBox.setChecked(list.get(position).isSelectFalg);
		// Rows appended by a later page have no entry yet and start without a checkbox.
		Integer checkVisibility = visiblecheck.get(position);
		hodler.checkBox.setVisibility(checkVisibility == null ? View.GONE : checkVisibility);
		hodler.shiptime.setText(SdfDateUtil.sdfTime(list.get(position).shiptime));
		hodler.porttime.setText(SdfDateUtil.sdfTime(list.get(position).porttime));

		hodler.factoryno = (TextView) convertView.findViewById(R.id.factoryno);
		hodler.product = (TextView) convertView.findViewById(R.id.product);
		hodler.origin = (TextView) convertView.findViewById(R.id.origin);
		hodler.unitprice = (TextView) convertView.findViewById(R.id.unitprice);
		hodler.standard1 = (TextView) convertView.findViewById(R.id.standard1);
		hodler.standard2 = (TextView) convertView.findViewById(R.id.standard2);
		hodler.spelice = (ImageView) convertView.findViewById(R.id.spelice);

		
		
		hodler.collect.setImageResource(R.drawable.shoucang_selected);

		// Each pass overwrites the same header views, so the header ends up showing the last
		// entry; an empty todayOffer leaves the layout defaults.
		for (int i = 0; i < list.get(position).todayOffer.size(); i++) {
			TodayOfferModel child = (TodayOfferModel) list.get(position).todayOffer
					.get(i);
			hodler.factoryno.setText(child.factoryno);
			hodler.product.setText(child.product);
			hodler.origin.setText(child.origin);
			hodler.unitprice.setText(String.valueOf(child.unitprice));
			hodler.standard1.setText(child.standard1);
			hodler.standard2.setText(child.standard2);
			// Overwrites the value set on the line above, so the header's standard2 shows the
			// ports label followed by the row's port.
			hodler.standard2.setText(mContext.getResources().getString(R.string.ports)+list.get(position).port);
			// "1" and "2" pick different badges, and any other value leaves the badge as inflated;
			// special must be non-null.
			if (child.special.equals("0")) {
				hodler.spelice.setVisibility(View.GONE);
				
			}else if (child.special.equals("1")) {
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.tejia);
			
			}else if (child.special.equals("2")) {
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.taocan);
				
			}
	
			
		}

		// Sold-out rows get the selected icon variants and no click listeners, so taps on their
		// buy and details areas do nothing.
		if (list.get(position).live.equals("0")) {
			hodler.sold_out.setVisibility(View.VISIBLE);
		} else {
			hodler.sold_out.setVisibility(View.GONE);
		}

		if (list.get(position).live.equals("0")) {
			hodler.panic_buying.setImageResource(R.drawable.qianggou_selected);
			hodler.details.setImageResource(R.drawable.xiangqing_selected);
		} else {
			hodler.panic_buying.setImageResource(R.drawable.qianggou);
			hodler.details.setImageResource(R.drawable.xiangqing);

			// 抢购
			hodler.panic_buyingLin.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					lookview(position);
				}
			});
			// 详情
			hodler.detailsLin.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent it = new Intent(mContext, FuturesDetailsActivity.class);
					Bundle bundles = new Bundle();
					it.putExtra("jiemian", "coll");
					it.putExtra("details", "future_details");
					// The whole row model goes in under the key "haha", next to the "jiemian" and
					// "details" string extras.
					bundles.putSerializable("haha", list.get(position));
					it.putExtras(bundles);
					mContext.startActivity(it);
				}
			});
		}

		LinearLayout childLinear = (LinearLayout) convertView
				.findViewById(R.id.layout);
		childLinear.removeAllViews();
		// Stops one short of the end because the last entry is already in the header; for example,
		// with three entries, rows 0 and 1 are added here. With one or zero entries the loop does
		// not run.
		for (int i = 0; i < (list.get(position).todayOffer.size()-1); i++) {
			if (i >=0) {
				View view = inflater.inflate(R.layout.futureschild_item, null);
				TextView factoryno = (TextView) view
						.findViewById(R.id.factoryno);
				TextView product = (TextView) view.findViewById(R.id.product);
				TextView origin = (TextView) view.findViewById(R.id.origin);
				TextView unitprice = (TextView) view
						.findViewById(R.id.unitprice);
				TextView standard1 = (TextView) view
						.findViewById(R.id.standard1);
				TextView standard2 = (TextView) view
						.findViewById(R.id.standard2);

				TodayOfferModel child = (TodayOfferModel) list.get(position).todayOffer
						.get(i);
				factoryno.setText(child.factoryno);
				product.setText(child.product);
				origin.setText(child.origin);
				// Price and currency are joined with no separator, while the header shows the
				// price alone.
				unitprice.setText(child.unitprice + "" + child.currency);
				standard1.setText(child.standard1);
				standard2.setText(child.standard2);
				childLinear.addView(view);
			}

		}

		return convertView;

	}

	private class ViewHodler {
		public LinearLayout detailsLin, panic_buyingLin;
		/** 抢购 **/
		public ImageView panic_buying;
		/** 详情 **/
		public ImageView details;
		/** 收藏 **/
		public ImageView collect;
		/** 已售罄 **/
		public ImageView sold_out;

		/** 船期、到港日期、厂号 **/
		public TextView shiptime, porttime, factoryno;
		/** 选择CheckBox **/
		public CheckBox checkBox;
		public TextView product;
		public ImageView spelice;
		public TextView origin;
		public TextView unitprice;
		public TextView standard1;
		public TextView standard2;
	}
	
	/**
	 * The dialog is kept in a field so that the request callbacks in onBuyNew can dismiss it; the
	 * cancel handler itself does nothing.
	 */
	private void lookview(final int position) {
		dialog = new MyAlertDialog(mContext).builder()
				.setTitle("购买提示")
				.setMsg("确定直接购买本产品")
				.setNegativeButton(mContext.getResources().getString(R.string.cancel),new OnClickListener() {
					public void onClick(View v) {
					
					}
				});

		dialog.setPositiveButton(mContext.getResources().getString(R.string.buying),new OnClickListener() {
			public void onClick(View v) {
				// Uses the model at the position captured when this row was bound.
				onBuyNew(list.get(position).hashcode);
			}
		});

		dialog.show();

	}
	
	//直接购买
	private void onBuyNew(final String hashcode) {
		RequestParams params = new RequestParams();

		JSONObject message = new JSONObject();
		try {
			// A JSONException is only printed, and the request is still sent with whatever fields
			// were put before it.
			message.put("offerhashcode", hashcode);
			message.put("authInfo", AuthInfoUtils.initStr(mContext));
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 日志中不输出authInfo
		Log.i("message", "content>>>>>>>??" + hashcode);
		
		// The JSON goes as a single form field named "content" in the POST body.
		params.addBodyParameter("content", message.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_BUYNOW, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message","onBuyNew>>>>>>>>"+ "fail");
						// Dismissed on failure as well as on success, so the dialog does not stay
						// open after the request ends.
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dialog.dismiss();
						Log.i("message","onBuyNew>>>>>>>>"+ info.result);
						try {
							JSONObject json = new JSONObject(info.result);
							// getString throws if resultcode is missing, which ends in the catch
							// below with nothing shown; optString gives an empty string when
							// orderids is absent.
							String resultcode = json.getString("resultcode");
							String orderids = json.optString("orderids");
							// Result "20009" shows the buy-failed toast and "10000" opens the next
							// screen with the order ids.
							if (resultcode.equals("20009")) {
								Toast.makeText(mContext,mContext.getResources().getString(R.string.buying_fail),Toast.LENGTH_SHORT).show();
							}else if (resultcode.equals("10000")) {
								Intent intent = new Intent(mContext, LogisticsToFindCarActivity.class);
								intent.putExtra("ids", orderids);
								mContext.startActivity(intent);
							} else {
								// Any other code goes to Utils.statuscode, and the cast needs the
								// adapter's context to be an Activity.
								new Utils().statuscode(resultcode, (Activity) mContext);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Only the selection flags change; checkbox visibility stays as visiblecheck has it.
	 */
	public void checkAll() {
		for (SpotGoodsModel model : list) {
			model.isSelectFalg = true;
		}
		this.notifyDataSetChanged();

	}

	public void delcheckAll() {
		for (SpotGoodsModel model : list) {
			model.isSelectFalg = false;
		}
		this.notifyDataSetChanged();

	}


}
