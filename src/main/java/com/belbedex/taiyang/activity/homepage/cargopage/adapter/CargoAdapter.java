/*
 * Binds each SpotGoodsModel in a shared list to a recycled list row, including one sub-row per
 * offer, and wires the row's actions: a selection checkbox, opening details, adding or removing
 * the collection entry, and a quick-buy popup. Selection toggles report to the host through the
 * Handler with message 1. The popup computes weight and money totals, in RMB or USD with an RMB
 * conversion, and its pay button calls onBuyNew. Network callbacks change mList entries in place
 * and then call notifyDataSetChanged, so getView reads the updated live, hascollect and stock
 * fields on the next redraw. The weeksPopupWindow field holds the most recently opened popup, and
 * all of that popup's dismiss listeners go through it.
 */
package com.belbedex.taiyang.activity.homepage.cargopage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.todayoffer.FuturesDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.util.TariffUtil;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.AlertDialogAap;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现货页-tab
 */
public class CargoAdapter extends BaseAdapter {
	/**
	 * Holds the caller's own list object, since the constructor only stores the reference;
	 * onDelCollect removes from it and the buy and collect callbacks change its elements, so the
	 * caller sees these changes too.
	 */
	private List<SpotGoodsModel> mList;
	private Context mContext;
	/**
	 * When true, the rows belong to the collection list: the collect button is labelled delete and
	 * calls onDelCollect instead of onCollect.
	 */
	private boolean isCollect;
	/**
	 * Reassigned each time showWeeksPopupWindow runs; the background, cancel and pay listeners
	 * dismiss whatever popup this field refers to when they fire.
	 */
	private PopupWindow weeksPopupWindow;
	/**
	 * Gets an empty message 1 after every checkbox toggle, so the host can react to the new
	 * selection.
	 */
	private Handler handler;
	/**
	 * Only "coll" is checked: it sends jiemian=coll to the details screen, and any other value
	 * sends "goods".
	 */
	private String type="";
	private DecimalFormat df =new DecimalFormat("#.##");

	/**
	 * Stores references only, with no copies or checks; a null list is tolerated by getCount and
	 * getItem.
	 */
	public CargoAdapter(List<SpotGoodsModel> mList, Context mContext,
			boolean isCollect,Handler handler,String type) {
		this.mList = mList;
		this.mContext = mContext;
		this.isCollect = isCollect;
		this.handler=handler;
		this.type=type;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never calls getView for it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when onDelCollect removes a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row view is inflated and its child views are looked up once; the holder is stored
		// as the view's tag so recycled views skip the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_cargo_tab_listview, null, false);
			viewHolder.item_cargo_tab_port_origin_ll = (LinearLayout) convertView
					.findViewById(R.id.item_cargo_tab_port_origin_ll);
			viewHolder.item_cargo_tab_port_ll = (LinearLayout) convertView
					.findViewById(R.id.item_cargo_tab_port_ll);
			viewHolder.item_cargo_tab_port_tv = (TextView) convertView
					.findViewById(R.id.item_cargo_tab_port_tv);
			viewHolder.item_cargo_tab_origin_ll = (LinearLayout) convertView
					.findViewById(R.id.item_cargo_tab_origin_ll);
			viewHolder.item_cargo_tab_origin_tv = (TextView) convertView
					.findViewById(R.id.item_cargo_tab_origin_tv);
			viewHolder.item_cargo_tab_shipment_tv = (TextView) convertView
					.findViewById(R.id.item_cargo_tab_shipment_tv);
			viewHolder.item_cargo_tab_shipment_ll = (LinearLayout) convertView
					.findViewById(R.id.item_cargo_tab_shipment_ll);
			viewHolder.item_cargo_tab_receive_port_tv = (TextView) convertView
					.findViewById(R.id.item_cargo_tab_receive_port_tv);
			viewHolder.item_cargo_tab_receive_port_ll = (RelativeLayout) convertView
					.findViewById(R.id.item_cargo_tab_receive_port_ll);
			viewHolder.item_cargo_tab_detailsLin_ll = (LinearLayout) convertView
					.findViewById(R.id.item_cargo_tab_detailsLin_ll);
			viewHolder.item_cargo_tab_panic_buying_ll = (LinearLayout) convertView
					.findViewById(R.id.item_cargo_tab_panic_buying_ll);
			viewHolder.item_cargo_tab_collect_ll = (LinearLayout) convertView
					.findViewById(R.id.item_cargo_tab_collect_ll);
			viewHolder.item_cargo_tab_collect_tv = (TextView) convertView
					.findViewById(R.id.item_cargo_tab_collect_tv);
			viewHolder.sold_out = (ImageView) convertView
					.findViewById(R.id.sold_out);
			viewHolder.details = (ImageView) convertView
					.findViewById(R.id.details);
			viewHolder.panic_buying = (ImageView) convertView
					.findViewById(R.id.panic_buying);
			viewHolder.collect = (ImageView) convertView
					.findViewById(R.id.collect);
			viewHolder.spelice = (ImageView) convertView
					.findViewById(R.id.spelice);
			viewHolder.item_cargo_tab_collect_iv = (ImageView) convertView
					.findViewById(R.id.item_cargo_tab_collect_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The model is read only when position is inside the list.
		SpotGoodsModel sgm = null;
		if (position < mList.size()) {
			sgm = mList.get(position);
		}
		// isVisibilityFalg shows or hides the checkbox, and isSelectFalg picks between the
		// hook_red and goodslistbtn_nol drawables.
		if (sgm.isVisibilityFalg) {
			viewHolder.item_cargo_tab_collect_iv.setVisibility(View.VISIBLE);
			if (sgm.isSelectFalg) {
				viewHolder.item_cargo_tab_collect_iv
						.setBackgroundResource(R.drawable.hook_red);
			} else {
				viewHolder.item_cargo_tab_collect_iv
						.setBackgroundResource(R.drawable.goodslistbtn_nol);
			}
		} else {
			viewHolder.item_cargo_tab_collect_iv.setVisibility(View.GONE);
		}

		// The model is fetched again by the captured position at click time. Its isSelectFalg is
		// flipped, message 1 goes to the handler, and notifyDataSetChanged redraws the checkbox
		// with the new drawable.
		viewHolder.item_cargo_tab_collect_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpotGoodsModel sgm = null;
				if (position < mList.size()) {
					sgm = mList.get(position);
				}
				if (sgm.isSelectFalg == true) {
					sgm.setSelectFalg(false);
				} else {
					sgm.setSelectFalg(true);
				}
				handler.sendEmptyMessage(1);
				notifyDataSetChanged();
			}
		});
		// special "0" hides the badge, "1" shows tejia and "2" shows taocan; any other value
		// leaves the badge as the recycled view last had it.
		if(sgm.special.equals("0")){
			viewHolder.spelice.setVisibility(View.GONE);
		}else if(sgm.special.equals("1")){
			viewHolder.spelice.setVisibility(View.VISIBLE);
			viewHolder.spelice.setImageResource(R.drawable.tejia);
		}else if(sgm.special.equals("2")){
			viewHolder.spelice.setVisibility(View.VISIBLE);
			viewHolder.spelice.setImageResource(R.drawable.taocan);
		}
		// The trimmed copies are used only for the emptiness tests below; the untrimmed model
		// fields are what gets displayed.
		String port = sgm.port.trim();
		String location = sgm.location.trim();
		String shiptime = sgm.shiptime.trim();
		String porttime = sgm.porttime.trim();
		// Both empty hides the whole block. Otherwise each half is hidden separately; for example,
		// port "" and location "X" show the block with only the origin half.
		if ((port == null || port.equals(""))&& (location == null || location.equals(""))) {
			viewHolder.item_cargo_tab_port_origin_ll.setVisibility(View.GONE);
		} else {
			// A reused row may have had these hidden, so they are shown again first.
			viewHolder.item_cargo_tab_port_origin_ll.setVisibility(View.VISIBLE);
			viewHolder.item_cargo_tab_origin_ll.setVisibility(View.VISIBLE);
			viewHolder.item_cargo_tab_port_ll.setVisibility(View.VISIBLE);
			if (location != null && !location.equals("")) {
				viewHolder.item_cargo_tab_origin_tv.setText(sgm.location);
			} else {
				viewHolder.item_cargo_tab_origin_ll.setVisibility(View.GONE);
			}
			if (port != null && !port.equals("")) {
				viewHolder.item_cargo_tab_port_tv.setText(sgm.port);
			} else {
				viewHolder.item_cargo_tab_port_ll.setVisibility(View.GONE);
			}
		}
		// Ship time and port time are both formatted by SdfDateUtil.sdfTime from the raw model
		// strings.
		viewHolder.item_cargo_tab_shipment_tv.setText(SdfDateUtil
				.sdfTime(sgm.shiptime));
		viewHolder.item_cargo_tab_receive_port_tv.setText(SdfDateUtil
				.sdfTime(sgm.porttime));
		// A null hascollect counts as not collected and gets the plain icon.
		if (mList.get(position).hascollect != null
				&& mList.get(position).hascollect.equals("1")) {
			viewHolder.collect.setImageResource(R.drawable.shoucang_selected);
		}else{
			viewHolder.collect.setImageResource(R.drawable.shoucang);
		}
		// live "0" marks a sold-out row: the overlay is shown and all three action icons switch to
		// their selected drawables. The details, collect and buy listeners below all test live and
		// do nothing for such rows.
		if (mList.get(position).live.equals("0")) {
			viewHolder.sold_out.setVisibility(View.VISIBLE);
			viewHolder.panic_buying.setImageResource(R.drawable.qianggou_selected);
			viewHolder.details.setImageResource(R.drawable.xiangqing_selected);
			viewHolder.collect.setImageResource(R.drawable.shoucang_selected);
		} else {
			viewHolder.panic_buying.setImageResource(R.drawable.qianggou);
			viewHolder.details.setImageResource(R.drawable.xiangqing);
			viewHolder.sold_out.setVisibility(View.GONE);
		}

		// In collection mode this comes after the live check, so the collect icon is always the
		// plain one there and the label reads delete.
		if (isCollect) {
			viewHolder.item_cargo_tab_collect_tv.setText(mContext.getResources().getString(R.string.delete));
			viewHolder.collect.setImageResource(R.drawable.shoucang);
		}
		//点击跳转到详情
		viewHolder.item_cargo_tab_detailsLin_ll
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!mList.get(position).live.equals("0")) {
							Intent intent = new Intent(mContext,
									FuturesDetailsActivity.class);
							Bundle bundle = new Bundle();
							if(type.equals("coll")){
								intent.putExtra("jiemian", "coll");
							}else{
								intent.putExtra("jiemian", "goods");
							}
							intent.putExtra("details", "future_details");
							bundle.putSerializable("haha", mList.get(position));
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							((Activity) mContext).startActivityForResult(
									intent, 0);
						}
					}
				});

		// In collection mode the row's ids go as a one-element array to onDelCollect. Otherwise
		// onCollect runs only for a live row whose hascollect is "0", so collecting twice is
		// blocked on the client.
		viewHolder.item_cargo_tab_collect_ll
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isCollect) {
							String ids[] = new String[1];
							ids[0] = mList.get(position).ids;
							onDelCollect(ids, position);
						} else {
							if (!mList.get(position).live.equals("0")) {
								// 未收藏
								if (mList.get(position).hascollect
										.equals("0")) {
									onCollect(position);
								}
							}
						}
					}
				});

		// The quick-buy listener is attached only when the application's usertype is "1"; for
		// other users the icon is switched to its selected drawable instead.
		if (BaseApplication.getInstance().usertype.equals("1")) {
			viewHolder.item_cargo_tab_panic_buying_ll
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!mList.get(position).live.equals("0")) {
								showWeeksPopupWindow(v, position);
							}
						}
					});
		} else {
			viewHolder.panic_buying
					.setImageResource(R.drawable.qianggou_selected);
		}
		// The offer container is emptied before it is refilled, because a recycled row would
		// otherwise keep the previous row's offer sub-rows.
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.layout);
		layout.removeAllViews();
		if (sgm.todayOffer != null) {
			for (int i = 0; i < mList.get(position).todayOffer.size(); i++) {

				// One futureschild_item is inflated for each TodayOfferModel, in list order.
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.futureschild_item, null);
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

				TodayOfferModel offer = mList.get(position).todayOffer.get(i);
				factoryno.setText(offer.factoryno);
				product.setText(offer.product);
				origin.setText(offer.origin);
				// The price text is SdfDateUtil.doubleTrans(unitprice) followed by a space and the
				// offer's currency.
				unitprice.setText(SdfDateUtil.doubleTrans(offer.unitprice) + " " + offer.currency);
				standard1.setText(offer.standard1 + " KG");
				// The ternary applies to the whole concatenation: a null totalnumber gives an
				// empty text, and otherwise the count is followed by " 件".
				standard2.setText(offer.totalnumber == null ? "" : offer.totalnumber
						+ " 件");

				layout.addView(view);
			}
		}
		return convertView;
	}

	// 取消收藏
	private void onDelCollect(final String[] ids, final int position) {
		Utils.startProgressDialog(mContext);
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Arrays.asList wraps the id array so JSONArray serialises it as a list; for example,
			// one id "7" becomes ["7"].
			JSONArray ar = new JSONArray(Arrays.asList(ids));
			json.put("delIds", ar);
			json.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "coll>>>>>>>000>>>>" + json.toString());
		params.addBodyParameter("content", json.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.COLLECT_DELCOLLECT,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onDelCollect>>>>>>>>fail");
						Utils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onDelCollect>>>>>>" + arg0.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject.getString("resultcode");
							if (resultcode.equals("10000")) {
								Toast.makeText(mContext,mContext.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
								// Removal is by the position captured when the click happened;
								// every later row moves up one index.
								mList.remove(position);
								notifyDataSetChanged();
								Utils.stopProgressDialog();
							} else if (resultcode.equals("20002")|| resultcode.equals("20003")) {
								Utils.stopProgressDialog();
								fialdialog();
							}else{
								Utils.stopProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Shows the relogin toast, logs out through BaseApplication, and opens LoginActivity with
	 * flag=logout.
	 */
	private void fialdialog(){
		Toast.makeText(mContext, mContext.getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().logout();
		Intent intent = new Intent(mContext,LoginActivity.class);
		intent.putExtra("flag", "logout");
		mContext.startActivity(intent);
	}

	// 快速抢购 弹出框
	private void showWeeksPopupWindow(View v, final int position) {
		// Fallback exchange rate, used when the first offer's rate is null, "0" or "null".
		float myrate = BaseApplication.getInstance().myrate;
		Log.e("lx", "---------------showWeeksPopupWindow---------------" + myrate);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.pop_cargo_item_panic_buying_layout, null);
		View timetype_single = view.findViewById(R.id.timetype_single);
		// A tap on the popup's background closes it. The bottom panel's empty listener further
		// down consumes taps, so taps on the panel itself don't reach the background and close it.
		timetype_single.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weeksPopupWindow.dismiss();
			}
		});

		LinearLayout tariff_ll = (LinearLayout) view.findViewById(R.id.tariff_ll);
		final TextView tariff_tv = (TextView) view.findViewById(R.id.tariff_tv);
		LinearLayout standard_ll = (LinearLayout) view.findViewById(R.id.standard_ll);
		final TextView standard_tv = (TextView) view.findViewById(R.id.standard_tv);
		LinearLayout unitprice_ll = (LinearLayout) view.findViewById(R.id.unitprice_ll);
		final TextView unitprice_tv = (TextView) view.findViewById(R.id.unitprice_tv);
		LinearLayout number_ll = (LinearLayout) view.findViewById(R.id.number_ll);
		final EditText number_tv = (EditText) view.findViewById(R.id.number_tv);
		TextView lose_number_tv = (TextView) view.findViewById(R.id.lose_number_tv);
		TextView add_number_tv = (TextView) view.findViewById(R.id.add_number_tv);
		LinearLayout totalweight_ll = (LinearLayout) view.findViewById(R.id.totalweight_ll);
		final TextView totalweight_tv = (TextView) view.findViewById(R.id.totalweight_tv);

		final TextView totalprice_usd_tv = (TextView) view.findViewById(R.id.totalprice_usd_tv);
		View totalprice_usd_view = view.findViewById(R.id.totalprice_usd_view);
		final LinearLayout totalprice2_ll = (LinearLayout) view.findViewById(R.id.totalprice2_ll);
		LinearLayout timetype_single_bottom_ll = (LinearLayout) view.findViewById(R.id.timetype_single_bottom_ll);
		final LinearLayout rate_ll = (LinearLayout) view.findViewById(R.id.rate_ll);
		final TextView totalprice_rmb_tv = (TextView) view.findViewById(R.id.totalprice_rmb_tv);
		View totalprice_rmb_view = view.findViewById(R.id.totalprice_rmb_view);
		final TextView total_goods_price_tv = (TextView) view.findViewById(R.id.total_goods_price_tv);
		View total_goods_price_view = view.findViewById(R.id.total_goods_price_view);
		final LinearLayout total_goods_price2_ll = (LinearLayout) view.findViewById(R.id.total_goods_price2_ll);
		final TextView total_goods_price2_tv = (TextView) view.findViewById(R.id.total_goods_price2_tv);
		View total_goods_price2_view = view.findViewById(R.id.total_goods_price2_view);
		final TextView rate_tv= (TextView) view.findViewById(R.id.rate_tv);
		View rate_view= view.findViewById(R.id.rate_view);
		View bottom_view= view.findViewById(R.id.bottom_view);
		final TextView rate_name_tv= (TextView) view.findViewById(R.id.rate_name_tv);
		timetype_single_bottom_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		//减
		lose_number_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The minus button re-reads the first offer and parses leastnumber, standard1 and
				// the rate each click, so it uses the model's current values rather than those
				// from when the popup opened.
				SpotGoodsModel sgm = mList.get(position);
				if(sgm!=null){
					List<TodayOfferModel> todayOffers = sgm.todayOffer;
					if(todayOffers!=null&&todayOffers.size()>0){
						TodayOfferModel tom = todayOffers.get(0);
						String leastnumber_str = sgm.leastnumber;
						int leastnumber = Integer.parseInt(leastnumber_str);//起售件数
						double tariff = TariffUtil.getTariff(tom.tariff);//关税
						String standard1_str = tom.standard1;//标准
						double standard1 = Double.parseDouble(standard1_str);
						double unitprice = tom.unitprice;// 单价
						String rate_str = tom.rate;// 汇率
						float rate;
						// The same fallback rule as the initial setup: a null, "0" or "null" rate
						// string falls back to myrate.
						if(rate_str==null ||rate_str.equals("0") || rate_str.equals("null")){
							rate = BaseApplication.getInstance().myrate;
						}else{
							rate = Float.parseFloat(rate_str);
						}
						String numberStr = number_tv.getText().toString();// 件
						// An empty field counts as 0, which is never above leastnumber, so it
						// produces the minimum-quantity toast.
						int number = numberStr.equals("") ? 0 : Integer.parseInt(numberStr);
						// Decrements only while the quantity is above the minimum; for example,
						// with leastnumber 3, a field showing 3 gives the toast and stays at 3.
						if (number > leastnumber) {
							number--;
							// setText also fires the TextWatcher attached further down, which
							// recalculates the same totals a second time.
							number_tv.setText(number+"");
							// Weight in tonnes is pieces × standard1 / 1000. For example, 5 pieces
							// of 20 KG give 0.1 T; at unitprice 1000 and tariff 50 the total is
							// 100 and the goods price 95, and with rate 7 a USD offer shows 700
							// and 665 RMB.
							double weight = number*standard1 / 1000;//吨
							totalweight_tv.setText(weight+"T");
							double totalprice = unitprice * weight;
							double goodsprice = (unitprice-tariff) * weight;

							String currency = sgm.currency;
							// Only "RMB" or "rmb" count as RMB; those hide the converted rows and
							// the rate. Every other currency is labelled USD and also shows RMB
							// values equal to the amount × rate.
							if (currency.equals("RMB") || currency.equals("rmb")) {
								totalprice_rmb_tv.setVisibility(View.GONE);
								total_goods_price2_tv.setVisibility(View.GONE);

								totalprice_usd_tv.setText(round(totalprice) + " RMB");
								total_goods_price_tv.setText(round(goodsprice) + " RMB");

								rate_name_tv.setVisibility(View.INVISIBLE);
								rate_tv.setVisibility(View.INVISIBLE);
								totalprice2_ll.setVisibility(View.GONE);
								total_goods_price2_ll.setVisibility(View.GONE);
								rate_ll.setVisibility(View.INVISIBLE);

							} else {
								totalprice_usd_tv.setText(round(totalprice) + " USD");
								total_goods_price_tv.setText(round(goodsprice) + " USD");

								totalprice_rmb_tv.setText(round((totalprice*rate)) + " RMB");
								total_goods_price2_tv.setText(round((goodsprice*rate)) + " RMB");

								totalprice2_ll.setVisibility(View.VISIBLE);
								total_goods_price2_ll.setVisibility(View.VISIBLE);
								rate_ll.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(mContext, "起售件数是"+ sgm.leastnumber, Toast.LENGTH_SHORT).show();
						}
					}
				}
				// The cursor is moved to the end after each change so typing continues after the
				// number.
				number_tv.setSelection(number_tv.getText().toString().length());
			}
		});
		//加
		add_number_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The plus button adds one piece, then clamps the result to the stock and the
				// minimum before recomputing the totals.
				SpotGoodsModel sgm = mList.get(position);
				if(sgm!=null){
					List<TodayOfferModel> todayOffers = sgm.todayOffer;
					if(todayOffers!=null&&todayOffers.size()>0){
						TodayOfferModel tom = todayOffers.get(0);
						String leastnumber_str = sgm.leastnumber;
						int leastnumber = Integer.parseInt(leastnumber_str);//起售件数
						double tariff = TariffUtil.getTariff(tom.tariff);//关税
						String standard1_str = tom.standard1;//标准
						double standard1 = Double.parseDouble(standard1_str);
						double unitprice = tom.unitprice;// 单价
						String rate_str = tom.rate;// 汇率
						float rate;
						if(rate_str==null ||rate_str.equals("0") || rate_str.equals("null")){
							rate = BaseApplication.getInstance().myrate;
						}else{
							rate = Float.parseFloat(rate_str);
						}
						String numberStr = number_tv.getText().toString();// 件
						int number = numberStr.equals("") ? 0 : Integer.parseInt(numberStr);
		                String totalnumber_str=tom.totalnumber;
		                int totalnumber=Integer.parseInt(totalnumber_str);
		                    number++; //先加一件
		                    
		                    // Going past stock resets to the minimum rather than to the stock; for
		                    // example, stock 10 with the field at 10 gives 11, which resets to
		                    // leastnumber.
		                    if(number>totalnumber){   //要购买数量 大于总库存  因为增加后所以 number大于库存单位就是库存单位
		                    	
		                    	number = leastnumber;          //还原到起售数量
		                    	Toast.makeText(mContext, "库存只剩下"+ totalnumber +"件了",Toast.LENGTH_SHORT).show();
		                    	
		                    }
		                    
		            		leastnumber = Integer.parseInt(leastnumber_str);
		                    // Also raises low values to the minimum; for example, an empty field
		                    // becomes 1, which resets to leastnumber 3 with a toast.
		                    if(number < leastnumber){  //要购买数量 小于 起售 数量  因为增加后所以 number小于起售单位就是起售单位
		                    	
		                    	number = leastnumber;         //还原起售数量
		                    	
		                    	Toast.makeText(mContext, "起售件数是"+ leastnumber+"件", Toast.LENGTH_SHORT).show();
		                    	
		            	    }
		                    
							// As with the minus button, this setText also fires the TextWatcher.
							number_tv.setText(number+"");   
							double weight = number*standard1 / 1000;//吨
							totalweight_tv.setText(weight+" T");
							double totalprice = unitprice * weight;
							double goodsprice = (unitprice-tariff) * weight;

							String currency = sgm.currency;
							if (currency.equals("RMB") || currency.equals("rmb")) {
								totalprice_rmb_tv.setVisibility(View.GONE);
								total_goods_price2_tv.setVisibility(View.GONE);

								totalprice_usd_tv.setText(round(totalprice) + " RMB");
								total_goods_price_tv.setText(round(goodsprice) + " RMB");

								rate_name_tv.setVisibility(View.INVISIBLE);
								rate_tv.setVisibility(View.INVISIBLE);
								totalprice2_ll.setVisibility(View.GONE);
								total_goods_price2_ll.setVisibility(View.GONE);
								rate_ll.setVisibility(View.INVISIBLE);
							} else {
								totalprice_usd_tv.setText(round(totalprice) + " USD");
								total_goods_price_tv.setText(round(goodsprice) + " USD");

								totalprice_rmb_tv.setText(round((totalprice*rate)) + " RMB");
								total_goods_price2_tv.setText(round((goodsprice*rate)) + " RMB");

								totalprice2_ll.setVisibility(View.VISIBLE);
								total_goods_price2_ll.setVisibility(View.VISIBLE);
								rate_ll.setVisibility(View.VISIBLE);
							}
							number_tv.setSelection(number_tv.getText().toString().length());
					}
				}
			}
		});
		// The model is captured once for the watcher, so typing always uses the element that was
		// at this position when the popup opened.
		final SpotGoodsModel sgm = mList.get(position);
		number_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs on every edit, including the setText calls made by the buttons, by the initial
			// setup and by this method itself. Stock and minimum are parsed from the first offer
			// each time.
			@Override
			public void afterTextChanged(Editable s) {
				int totalnumber = Integer.parseInt(sgm.todayOffer.get(0).totalnumber);
				int leastno = Integer.parseInt(sgm.leastnumber);
				if(s!=null&&s.length()>0){
					int test = Integer.parseInt(s.toString().trim());//最新的数据
					// Above stock, the field is clamped to the stock when the minimum fits inside
					// it; for example, typing 12 with stock 10 sets "10", which re-enters this
					// method and is now in range. When the minimum exceeds the stock, the field is
					// set to the minimum.
					if(test > totalnumber){
						//库存不足
						if(leastno<=totalnumber){
							number_tv.setText(totalnumber+"");
						}else{
							// This check stops endless re-entry. For example, with minimum 5 and
							// stock 3, setting "5" re-enters with test 5; since it already equals
							// leastno, no further setText happens.
							if(test!=leastno){
								number_tv.setText(leastno+"");
							}
						}
						number_tv.setSelection(number_tv.getText().toString().length());
						Toast.makeText(mContext, "库存只剩下"+ totalnumber +"件了",Toast.LENGTH_SHORT).show();
					}else{
						//没有超过库存
						//判断是否大于等于 起售数量
						if(test < leastno){
							Toast.makeText(mContext, "起售件数为"+leastno+"件", Toast.LENGTH_SHORT).show();
						}else{
							// In range, the watcher also refreshes the standard, tariff and
							// unit-price labels, which only the retail layout shows.
							List<TodayOfferModel> todayOffers = sgm.todayOffer;
							TodayOfferModel tom = todayOffers.get(0);
							String leastnumber = sgm.leastnumber;// 起售件数
							String standard1 = tom.standard1;
							standard_tv.setText(standard1 + "KG");// 标准
							double tariff = TariffUtil.getTariff(tom.tariff);
							double unitprice = tom.unitprice;
							String currency = sgm.currency;
							number_tv.setSelection(number_tv.getText().toString().length());
							int number = test;
							double std_d = Double.parseDouble(standard1);
							double weight = (number * std_d / 1000);// 毛重
							totalweight_tv.setText(weight + " T");
							double totalprice = unitprice * weight;
							double goodsprice = (unitprice-tariff) * weight;

							if (currency.equals("RMB") || currency.equals("rmb")) {
								tariff_tv.setText(tariff + " RMB");
								unitprice_tv.setText(unitprice + " RMB");

								totalprice_rmb_tv.setVisibility(View.GONE);
								total_goods_price2_tv.setVisibility(View.GONE);

								totalprice_usd_tv.setText(round(totalprice) + " RMB");
								total_goods_price_tv.setText(round(goodsprice) + " RMB");

								rate_name_tv.setVisibility(View.INVISIBLE);
								rate_tv.setVisibility(View.INVISIBLE);
								totalprice2_ll.setVisibility(View.GONE);
								total_goods_price2_ll.setVisibility(View.GONE);
								rate_ll.setVisibility(View.INVISIBLE);

							} else {
								tariff_tv.setText(tariff + " USD");
								unitprice_tv.setText(unitprice + " USD");

								totalprice_usd_tv.setText(round(totalprice) + " USD");
								total_goods_price_tv.setText(round(goodsprice) + " USD");

								String rate_str = tom.rate;// 汇率
								float rate;
								if(rate_str==null ||rate_str.equals("0") || rate_str.equals("null")){
									rate = BaseApplication.getInstance().myrate;
								}else{
									rate = Float.parseFloat(rate_str);
								}
								totalprice_rmb_tv.setText(round((totalprice*rate)) + " RMB");
								total_goods_price2_tv.setText(round((goodsprice*rate)) + " RMB");

								totalprice2_ll.setVisibility(View.VISIBLE);
								total_goods_price2_ll.setVisibility(View.VISIBLE);
								rate_ll.setVisibility(View.VISIBLE);
							}
						}
					}
				}else{
					Toast.makeText(mContext, "起售件数为"+leastno+"件", Toast.LENGTH_SHORT).show();
				}
			}
		});

		number_tv.setSelection(number_tv.getText().toString().length());
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weeksPopupWindow.dismiss();
			}
		});
		// For retail offers the pay button checks the quantity: below leastnumber it resets to the
		// minimum with a toast, above stock it resets to the minimum without one, and otherwise it
		// closes the popup and buys. Non-retail offers skip these checks and send the field text
		// as it is.
		TextView pay = (TextView) view.findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpotGoodsModel sgm = mList.get(position);
				if(sgm!=null){
					if(sgm.isretail.contains("1")){
						String numberStr = number_tv.getText().toString();// 件数
						Integer test = numberStr.equals("") ? 0 : Integer.parseInt(numberStr);
						String leastnumber_str = sgm.leastnumber;
						String totalno = sgm.todayOffer.get(0).totalnumber;
						int number=Integer.parseInt(leastnumber_str);
						int totalnomber = Integer.parseInt(totalno);
						if(test.intValue() < number){
							Toast.makeText(mContext, "起售件数为"+number+"件", Toast.LENGTH_SHORT).show();
							number_tv.setText(number+"");
						}else if(test.intValue() > totalnomber){
							number_tv.setText(number+"");
						}else{
							weeksPopupWindow.dismiss();
							onBuyNew(sgm.hashcode, numberStr, sgm.isretail, position);
						}
					}else{
						String numberStr = number_tv.getText().toString();// 件数
						weeksPopupWindow.dismiss();
						onBuyNew(sgm.hashcode, numberStr, sgm.isretail, position);
					}
				}
			}
		});
		Log.e("lx",(sgm != null)+"---------showWeeksPopupWindow-----------");

		// Initial population. The rate is read from the first offer, with the same fallback to
		// myrate, then parsed once into db, shown rounded, and used for every RMB conversion
		// below.
		if (sgm != null) {
			List<TodayOfferModel> todayOffers = sgm.todayOffer;
                    if(todayOffers!=null&&todayOffers.size()>0){
                 TodayOfferModel tom0 = todayOffers.get(0);
                 String rate = tom0.rate;
                 Log.e("lx","---------showWeeksPopupWindow-----rate------"+rate);
                 if(rate==null ||rate.equals("0") || rate.equals("null")){
                     rate = myrate+"";
                 }
                 Double db = Double.parseDouble(rate);
                 rate_tv.setText(round(db)+"");
                 String isretail = sgm.isretail;
                 Log.e("lx",isretail+"---------showWeeksPopupWindow---22222--rate-------"+rate);
             // Bulk: the per-piece rows are hidden and every offer is summed, with weight =
             // totalweight / 1000 tonnes. For example, offers of 20000 KG and 10000 KG at
             // unitprice 100 with tariff 10 give a total of 3000 and a goods price of 2700.
             if (isretail.equals("0")) {// 大货
                 tariff_ll.setVisibility(View.GONE);
                 standard_ll.setVisibility(View.GONE);
                 unitprice_ll.setVisibility(View.GONE);
                 number_ll.setVisibility(View.GONE);
                 totalweight_ll.setVisibility(View.GONE);

                 totalprice_usd_view.setVisibility(View.GONE);
                 totalprice_rmb_view.setVisibility(View.GONE);
                 total_goods_price_view.setVisibility(View.GONE);
                 total_goods_price2_view.setVisibility(View.GONE);
                 rate_view.setVisibility(View.GONE);
                 bottom_view.setVisibility(View.VISIBLE);
                 double totalprice = 0;// 总价
                 double goodsprice = 0;// 总商品价
                for (int i = 0; i < todayOffers.size(); i++) {
					Log.e("lx",i+" \u8d27\u7269\u5c5e\u6027 "+todayOffers.get(i).toString());
                    String totalweight = todayOffers.get(i).totalweight;
                    double unitprice = todayOffers.get(i).unitprice;
                    double weight = Double.parseDouble(totalweight) / 1000;
                    totalprice += unitprice * weight ;
                    double tariff = TariffUtil.getTariff(todayOffers.get(i).tariff);
                    goodsprice += (unitprice-tariff) * weight ;
                 }
					Log.e("lx",totalprice+"----totalprice-------"+"\u5927\u8d27"+"-----goodsprice------"+goodsprice);
                 String currency = sgm.currency;
                 if (currency.equals("RMB") || currency.equals("rmb")) {
                     totalprice_rmb_tv.setVisibility(View.GONE);
                     total_goods_price2_tv.setVisibility(View.GONE);

                     totalprice_usd_tv.setText(round(totalprice) + " RMB");
                     total_goods_price_tv.setText(round(goodsprice) + " RMB");

                     rate_name_tv.setVisibility(View.INVISIBLE);
                     rate_tv.setVisibility(View.INVISIBLE);
                     totalprice2_ll.setVisibility(View.GONE);
                     total_goods_price2_ll.setVisibility(View.GONE);
                     rate_ll.setVisibility(View.INVISIBLE);

                 } else {
                     totalprice_usd_tv.setText(round(totalprice) + " USD");
                     total_goods_price_tv.setText(round(goodsprice) + " USD");

                     totalprice_rmb_tv.setText(round((totalprice*db)) + " RMB");
                     total_goods_price2_tv.setText(round((goodsprice*db)) + " RMB");

                     totalprice2_ll.setVisibility(View.VISIBLE);
                     total_goods_price2_ll.setVisibility(View.VISIBLE);
                     rate_ll.setVisibility(View.VISIBLE);
                 }
             } else {// 零售
                 // Retail: the quantity starts at leastnumber and all prices come from the first
                 // offer only.
                 TodayOfferModel tom = todayOffers.get(0);

                 String leastnumber_str = sgm.leastnumber;// 起售件数
                 String standard1 = tom.standard1;
                 standard_tv.setText(standard1 + "KG");// 标准
                 double tariff = TariffUtil.getTariff(tom.tariff);
                 double unitprice = tom.unitprice;
                 String currency = sgm.currency;
                 // The watcher is already attached, so this setText also runs afterTextChanged,
                 // which recalculates the totals and clamps the value to stock if leastnumber is
                 // above it.
                 number_tv.setText(leastnumber_str + "");
                 number_tv.setSelection(number_tv.getText().toString().length());

                 int number = Integer.parseInt(leastnumber_str);
                 double std_d = Double.parseDouble(standard1);
                 double weight = (number * std_d / 1000);// 毛重
                 totalweight_tv.setText(weight + " T");

                 double totalprice = unitprice * weight;
                 double goodsprice = (unitprice-tariff) * weight;

                 if (currency.equals("RMB") || currency.equals("rmb")) {
                     tariff_tv.setText(tariff + " RMB");
                     unitprice_tv.setText(unitprice + " RMB");
                     totalprice_rmb_tv.setVisibility(View.GONE);
                     total_goods_price2_tv.setVisibility(View.GONE);

                     totalprice_usd_tv.setText(round(totalprice) + " RMB");
                     total_goods_price_tv.setText(round(goodsprice) + " RMB");

                     rate_name_tv.setVisibility(View.INVISIBLE);
                     rate_tv.setVisibility(View.INVISIBLE);
                     totalprice2_ll.setVisibility(View.GONE);
                     total_goods_price2_ll.setVisibility(View.GONE);
                     rate_ll.setVisibility(View.INVISIBLE);

                 } else {
                     tariff_tv.setText(tariff + " USD");
                     unitprice_tv.setText(unitprice + " USD");
                     totalprice_usd_tv.setText(round(totalprice) + " USD");
                     total_goods_price_tv.setText(round(goodsprice) + " USD");

                     totalprice_rmb_tv.setText(round((totalprice*db)) + " RMB");
                     total_goods_price2_tv.setText(round((goodsprice*db)) + " RMB");

                     totalprice2_ll.setVisibility(View.VISIBLE);
                     total_goods_price2_ll.setVisibility(View.VISIBLE);
                     rate_ll.setVisibility(View.VISIBLE);
                 }
             }
         }
     }
		// The popup fills the screen and is focusable, so the quantity EditText can get the
		// keyboard. ADJUST_RESIZE keeps the layout above the keyboard, and the transparent
		// ColorDrawable background lets outside touches dismiss it.
		weeksPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		weeksPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
		weeksPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		weeksPopupWindow.setFocusable(true);
		weeksPopupWindow.setOutsideTouchable(true);
		weeksPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		weeksPopupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
	}

	/**
	 * Posts offerhashcode, authInfo, num, rate and buytype (the row's isretail) as the content
	 * field. Unlike the popup, the rate here comes from the row's own rate field, and falls back
	 * to myrate when that is null, empty, "0" or "null".
	 */
	private void onBuyNew(final String hashcode, final String num, String type,
						  final int position) {
		Utils.startProgressDialog(mContext);
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("offerhashcode", hashcode);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(mContext));
			jsonObject.put("num", num);
			if(mList.get(position).rate==null || mList.get(position).rate.equals("") || 
					mList.get(position).rate.equals("0") || 
					mList.get(position).rate.equals("null")){
				jsonObject.put("rate", BaseApplication.getInstance().myrate + "");
			}else{
				jsonObject.put("rate", mList.get(position).rate);
			}
			jsonObject.put("buytype", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>onBuyNew>>>??" + jsonObject.toString());
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_BUYNOW, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Utils.stopProgressDialog();
						Log.e("message", "onBuyNew>>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Utils.stopProgressDialog();
						Log.i("message", "onBuyNew>>>>>>>>" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject.getString("resultcode");
							// 20009 shows buying_fail, 10000 updates the row's stock, 20014 or
							// 20015 show an out-of-stock toast, and every other code goes to
							// Utils.statuscode, which needs mContext to be an Activity.
							if (resultcode.equals("20009")) {
								Toast.makeText(mContext,mContext.getResources().getString(R.string.buying_fail), Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("10000")) {
								final String orderids = jsonObject.getString("orderids");
								SpotGoodsModel sgm = mList.get(position);
								// A bulk purchase takes the whole lot, so the row is marked sold
								// out (live "0").
								if(sgm.isretail.equals("0")){
									mList.get(position).live = "0";
									notifyDataSetChanged();
								}else{
									List<TodayOfferModel> todayOffers = sgm.todayOffer;
									if(todayOffers!=null&&todayOffers.size()>0){
										TodayOfferModel tom = todayOffers.get(0);
										// Retail stock drops by the pieces bought. For example,
										// totalnumber 10 minus num 3 leaves "7", and a totalweight
										// of 200 with standard1 20 becomes 200 − 60 = 140, floored
										// at "0". Zero or fewer pieces left clears totalnumber and
										// marks the row sold out.
										int num_int = Integer.parseInt(tom.totalnumber)
												- Integer.parseInt(num);
										if (num_int > 0) {
											tom.totalnumber =num_int+"" ;
											double total_weight = Double.parseDouble(tom.totalweight);
											double standar1_double = TariffUtil.getTariff(tom.standard1);
											double standar1_weight = Integer.parseInt(num)
													* standar1_double;
											total_weight -= standar1_weight;
											if (total_weight < 0) {
												tom.totalweight = "0";
											} else {
												tom.totalweight =TariffUtil.setDecimal(total_weight)+"";
											}
										} else {
											tom.totalnumber = "";
											mList.get(position).live = "0";
										}
										notifyDataSetChanged();
									}
								}

								// The success dialog's confirm button opens
								// LogisticsToFindCarActivity with the returned orderids.
								SweetAlertDialog sweetAlertDialog= new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);  
								sweetAlertDialog.setTitleText("提示");
								sweetAlertDialog.setContentText("抢购成功");
								sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {									
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
										Intent intent = new Intent(mContext,LogisticsToFindCarActivity.class);
										intent.putExtra("ids", orderids);
										mContext.startActivity(intent);
									}
								}).show();
							}else if (resultcode.equals("20014") || resultcode.equals("20015")) {
								Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
							}else {
								new Utils().statuscode(resultcode, (Activity)mContext);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts {"collect":{"offerids":ids},"authInfo":...} without a progress dialog. Both 10000 and
	 * 20008 set hascollect to "1" so the icon switches to its selected form, with different dialog
	 * texts. 99999 shows a failure toast, 20002 logs out in the same steps as fialdialog, and any
	 * other code is ignored.
	 */
	public void onCollect(final int position) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			json.put("offerids", mList.get(position).ids);
			jsonObject.put("collect", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + jsonObject.toString());
		params.addBodyParameter("content", jsonObject.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.COLLECT_COLLECT,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onCollect>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onCollect>>>>>>>>>" + arg0.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);
							String resultcode = jsonObject.getString("resultcode");
							if (resultcode.equals("10000")) {
								// 收藏成功
								String title = mContext.getResources().getString(R.string.collection_success);
								SweetAlertDialog sweetAlertDialog= new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
								sweetAlertDialog.setTitleText("提示");
								sweetAlertDialog.setContentText(title);
								sweetAlertDialog.show();
								mList.get(position).hascollect = "1";
								notifyDataSetChanged();
							} else if (resultcode.equals("99999")) {
								// 收藏失败
								Toast.makeText(mContext, mContext.getResources().getString(R.string.collected_fail), Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("20008")) {
								// 已经收藏
								mList.get(position).hascollect = "1";
								notifyDataSetChanged();

								String title = mContext.getResources().getString(R.string.collected);
								SweetAlertDialog sweetAlertDialog= new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
								sweetAlertDialog.setTitleText("提示");
								sweetAlertDialog.setContentText(title);
								sweetAlertDialog.show();
							} else if (resultcode.equals("20002")) {
								Toast.makeText(mContext, mContext.getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
								BaseApplication.getInstance().logout();
								Intent intent = new Intent(mContext,LoginActivity.class);
								intent.putExtra("flag", "logout");
								mContext.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Opens AlertDialogAap with size "0" and the collection_success title, then redraws the list.
	 */
	private void onDialog() {
		Intent intent = new Intent(mContext, AlertDialogAap.class);
		String title = mContext.getResources().getString(R.string.collection_success);
		intent.putExtra("size", "0");
		intent.putExtra("title", title);
		mContext.startActivity(intent);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views; getView keeps it as the row view's tag.
	 */
	private class ViewHolder {

		LinearLayout item_cargo_tab_origin_ll, item_cargo_tab_port_ll,
		item_cargo_tab_port_origin_ll, item_cargo_tab_shipment_ll,
		item_cargo_tab_detailsLin_ll, item_cargo_tab_panic_buying_ll,
		item_cargo_tab_collect_ll;
		TextView item_cargo_tab_port_tv, item_cargo_tab_origin_tv,
		item_cargo_tab_receive_port_tv, item_cargo_tab_shipment_tv,
		item_cargo_tab_collect_tv;
		RelativeLayout item_cargo_tab_receive_port_ll;
		ImageView sold_out, details, panic_buying, collect, spelice;
		ImageView item_cargo_tab_collect_iv;
	}

	/**
	 * Every money amount and the rate shown in the popup pass through TariffUtil.setDecimal for
	 * display.
	 */
	public static String round(Double d) {
		return TariffUtil.setDecimal(d);
	}

}
