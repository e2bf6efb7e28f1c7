/*
 * Shows each spot-goods entry in a list row: the entry's last daily offer fills the main row, and
 * every earlier offer is inflated as a child row beneath it. Entries whose live field is "0" get a
 * sold-out badge, grey icons and no click handlers. Other rows open a detail screen, or a
 * confirmation dialog whose buy button posts an order request and routes on the returned result
 * code. Checkbox visibility comes from the position-keyed visiblecheck map, and checkbox state
 * comes from each model's isSelectFalg, which checkAll and delcheckAll set for all items.
 */
package com.belbedex.taiyang.activity.collect.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.belbedex.taiyang.activity.todayoffer.SpotGoodsDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollSpotAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Replaced by the caller's list in the constructor, so the adapter shares that list and sees
	 * the caller's later changes once notifyDataSetChanged runs.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	private LayoutInflater inflater;
	/**
	 * Keyed by row position and holding View visibility constants. Only positions present at
	 * construction get an entry, and it is public so outside code can switch rows' checkboxes on.
	 */
	public Map<Integer, Integer> visiblecheck;// 用来控制CheckBox的显示状态
	/**
	 * Set by lookview and dismissed from the onBuyNew callbacks, so it always refers to the most
	 * recently shown dialog.
	 */
	private MyAlertDialog dialog;

	/** 构造方法 **/
	public CollSpotAdapter(Context mContext,
			List<SpotGoodsModel> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		// Every starting row maps to GONE, so all checkboxes stay hidden until outside code
		// changes the map.
		visiblecheck = new LinkedHashMap<Integer, Integer>();// 用来控制CheckBox的显示状态
		for (int i = 0; i < list.size(); i++) {
			visiblecheck.put(i, View.GONE);
		}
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

		return position;
	}

	/**
	 * 重写适配器的getView方法，来加载我们需要的布局
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored. This way no listener
		// or child view from a recycled row can carry over.
		ViewHodler hodler = new ViewHodler();
		convertView = inflater.inflate(R.layout.spotgroup_item, null);

		hodler.panic_buyingLin = (LinearLayout) convertView
				.findViewById(R.id.panic_buyingLin);
		hodler.detailsLin = (LinearLayout) convertView
				.findViewById(R.id.detailsLin);

		hodler.panic_buying = (ImageView) convertView
				.findViewById(R.id.panic_buying);
		hodler.details = (ImageView) convertView.findViewById(R.id.details);
		hodler.collect = (ImageView) convertView.findViewById(R.id.collect);
		hodler.sold_out = (ImageView) convertView.findViewById(R.id.sold_out);

		hodler.location = (TextView) convertView.findViewById(R.id.location);
		hodler.port = (TextView) convertView.findViewById(R.id.port);
		hodler.checkBox = (CheckBox) convertView
				.findViewById(R.id.check);

		// Checked state is read from the model, not the view, so it survives redraws triggered by
		// checkAll and delcheckAll.
		hodler.checkBox.setChecked(list.get(position).isSelectFalg);

		// Rows appended by a later page have no entry yet and start without a checkbox.
		Integer checkVisibility = visiblecheck.get(position);
		hodler.checkBox.setVisibility(checkVisibility == null ? View.GONE : checkVisibility);
		hodler.location.setText(list.get(position).location);
		hodler.port.setText(list.get(position).port
				+ mContext.getResources().getString(R.string.port));

		hodler.spelice = (ImageView) convertView.findViewById(R.id.spelice);

		hodler.factoryno = (TextView) convertView.findViewById(R.id.factoryno);
		hodler.product = (TextView) convertView.findViewById(R.id.product);
		hodler.origin = (TextView) convertView.findViewById(R.id.origin);
		hodler.unitprice = (TextView) convertView.findViewById(R.id.unitprice);
		hodler.totalnumber = (TextView) convertView
				.findViewById(R.id.totalnumber);
		hodler.totalweight = (TextView) convertView
				.findViewById(R.id.totalweight);
		hodler.standard1 = (TextView) convertView.findViewById(R.id.standard1);
		hodler.standard2 = (TextView) convertView.findViewById(R.id.standard2);

		hodler.collect.setImageResource(R.drawable.shoucang_selected);

		hodler.location.setText(list.get(position).location);
		hodler.port.setText(list.get(position).port);
		/*
		 * 加载每日报价，主项显示最后一条数据
		 */
		TodayOfferModel model;
		// Each offer overwrites the same main fields, so the last offer's values remain. With
		// three offers, offer 2 is shown. With none, the fields keep their layout defaults.
		for (int i = 0; i < list.get(position).todayOffer.size(); i++) {// 子项数

			model = list.get(position).todayOffer.get(i);
			hodler.totalnumber.setText(model.totalnumber);
			hodler.totalweight.setText(model.totalweight);
			hodler.standard2.setText(model.standard2);

			hodler.factoryno.setText(model.factoryno);
			hodler.product.setText(model.product);
			hodler.origin.setText(model.origin);
			hodler.unitprice.setText(String.valueOf(model.unitprice)
					+ model.currency);
			hodler.standard1.setText(model.standard1);

			// "0" hides the badge, "1" shows the tejia image and "2" the taocan image; any other
			// value leaves the badge as inflated.
			if (model.special.equals("0")) {
				hodler.spelice.setVisibility(View.GONE);
			} else if (model.special.equals("1")) {
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.tejia);
			} else if (model.special.equals("2")) {
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.taocan);
			}

		}

		/*
		 * 查看现货是否售罄
		 */
		if (list.get(position).live.equals("0")) {
			hodler.sold_out.setVisibility(View.VISIBLE);
		} else {
			hodler.sold_out.setVisibility(View.GONE);
		}

		// Sold-out rows get the selected icons and, because the row is newly inflated, no click
		// listeners, so both buttons do nothing for them.
		if (list.get(position).live.equals("0")) {// 0表示售罄
			hodler.panic_buying.setImageResource(R.drawable.qianggou_selected);
			hodler.details.setImageResource(R.drawable.xiangqing_selected);
		} else {
			hodler.panic_buying.setImageResource(R.drawable.qianggou);
			hodler.details.setImageResource(R.drawable.xiangqing);
			hodler.panic_buyingLin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final so the listener opens the dialog for this row's entry.
					lookview(position);
				}

			});
			hodler.detailsLin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen receives "jiemian" = "coll" plus the whole model under
					// "haha", which requires SpotGoodsModel to be Serializable.
					Intent intent = new Intent(mContext,
							SpotGoodsDetailsActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("jiemian", "coll");
					bundle.putSerializable("haha", list.get(position));
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}
			});
		}

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.layout);

		// Clears any child rows from the container before offers are added.
		layout.removeAllViews();
		
		// Runs over every offer except the last, which already fills the main row. With three
		// offers, i = 0 and 1 become children. With one or zero offers the bound is 0 or -1, so no
		// child is added.
		for (int i = 0; i < list.get(position).todayOffer.size() - 1; i++) {// 除最后一条外的数据作为子项

			if (i >= 0) {
				View child = inflater.inflate(R.layout.spotchild_item, null);
				TextView factoryno = (TextView) child
						.findViewById(R.id.factoryno);
				TextView product = (TextView) child.findViewById(R.id.product);// 电解铜
				TextView origin = (TextView) child.findViewById(R.id.origin);// 内蒙古
				TextView unitprice = (TextView) child
						.findViewById(R.id.unitprice);// 63000
				TextView standard1 = (TextView) child
						.findViewById(R.id.standard1);// 圆坯、方坯
				TextView standard2 = (TextView) child
						.findViewById(R.id.standard2);// 32*32、50*50
				TextView totalnumber = (TextView) child
						.findViewById(R.id.totalnumber);// 10支
				TextView totalweight = (TextView) child
						.findViewById(R.id.totalweight);// 18.3吨
				model = list.get(position).todayOffer.get(i);
				factoryno.setText(model.factoryno);
				product.setText(model.product);
				origin.setText(model.origin);
				// Child rows show only the numeric price; the main row appends the currency.
				unitprice.setText(String.valueOf(model.unitprice));
				standard1.setText(model.standard1);
				standard2.setText(model.standard2);
				totalnumber.setText(model.totalnumber);
				totalweight.setText(model.totalweight);

				layout.addView(child);
			}
		}
		return convertView;
	}

	/**
	 * Created anew in each getView call and never stored as a view tag; it only groups the row's
	 * views while binding.
	 */
	private class ViewHodler {
		public ImageView panic_buying;// 抢购
		public ImageView details;// 详情
		public ImageView collect;// 收藏
		public ImageView sold_out;// 售罄
		public ImageView spelice;// 特价

		/** 可见块 **/
		public TextView location;// 地点
		public TextView port;// 货到港
		public TextView factoryno;// 厂号
		public TextView product;// 品种
		public TextView origin;// 产地
		public TextView unitprice;// 单价
		public TextView standard1;// 规格
		public TextView standard2;// 规格
		public TextView totalnumber;// 总数量
		public TextView totalweight;// 总重量

		public LinearLayout panic_buyingLin, detailsLin;
		public CheckBox checkBox;// 编辑
	}

	/**
	 * 显示直接购买的确认对话框
	 */
	private void lookview(final int position) {
		// Builds the confirmation dialog and keeps it in the field so the request callbacks can
		// dismiss it later.
		dialog = new MyAlertDialog(mContext)
				.builder()
				.setTitle("购买提示")
				.setMsg("确定直接购买本产品")
				.setNegativeButton(
						mContext.getResources().getString(R.string.cancel),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
		dialog.setPositiveButton(mContext.getResources().getString(
				R.string.buying), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hash code is read from the list when the button is pressed, not when the
				// dialog opens.
				onBuyNew(list.get(position).hashcode);
			}
		});
		dialog.show();
	}

	/**
	 * 
	 * 现货每日报价立刻购买
	 */
	private void onBuyNew(String hashcode) {
		// The body is one form field, "content", holding JSON with the offer hash code and the
		// auth info. If a put throws, the trace is printed and the partly filled JSON is still
		// sent.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();

		try {
			json.put("offerhashcode", hashcode);
			json.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + hashcode);
		params.addBodyParameter("content", json.toString());

		// Asynchronous POST. Both the failure and success callbacks dismiss the dialog before
		// doing anything else.
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.OFFER_BUYNOW, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onBuyNew>>>>>>>>fail");
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						Log.i("message", "onBuyNew>>>>>>>>" + arg0.result);
						try {
							// A missing resultcode makes getString throw, and the catch only
							// prints the trace. A missing orderids yields an empty string from
							// optString.
							JSONObject jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject
									.getString("resultcode");
							String orderids = jsonObject.optString("orderids");

							// "20009" shows the buying-failed toast, and "10000" opens
							// LogisticsToFindCarActivity with the order ids. Any other code is
							// handed to Utils.statuscode.
							if (resultcode.equals("20009")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.buying_fail),
										Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("10000")) {
								Intent intent = new Intent(mContext,
										LogisticsToFindCarActivity.class);
								intent.putExtra("ids", orderids);

								mContext.startActivity(intent);
							}else{
								// The cast requires the adapter to be built with an Activity
								// context; any other Context throws ClassCastException here.
								new Utils().statuscode(resultcode, (Activity) mContext);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/***********************************************************************************
	 * 全选
	 */
	public void checkAll() {
		// Marks every item selected, then redraws so each row's checkbox picks up the flag in
		// getView.
		for (SpotGoodsModel spotGoodsModel : list) {
			spotGoodsModel.isSelectFalg = true;
		}
		notifyDataSetChanged();
	}

	/***********************************************************************************
	 * 反全选
	 */
	public void delcheckAll() {
		// Clears every item's selection flag and redraws, the inverse of checkAll.
		for (SpotGoodsModel spotGoodsModel : list) {
			spotGoodsModel.isSelectFalg = false;
		}
		notifyDataSetChanged();
	}
}
