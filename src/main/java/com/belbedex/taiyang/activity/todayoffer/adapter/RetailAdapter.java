/*
 * Backs a list of retail spot-goods rows: getView inflates a new row for each SpotGoodsModel,
 * fills a header from its offers, adds child rows for the other offers, and wires the buy, details
 * and collect buttons only when the row's live flag is not "0". A purchase goes through lookview,
 * which shows a confirm dialog held in the dialog field, then onBuyNew, which posts the offer
 * hashcode and dismisses that same dialog when the request returns. Collecting goes through
 * onCollect; on success the offer ids are stored in the static pos and the list is redrawn so that
 * row shows the collected icon.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.AlertDialogAap;
import com.belbedex.taiyang.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售adapter
 */
public class RetailAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read string resources and start every activity opened from here;
	 * onBuyNew casts it to Activity for unhandled result codes, so it must be an Activity in that
	 * case.
	 */
	Context mContext;
	/**
	 * Set by lookview and dismissed by the onBuyNew callbacks, so it refers to the most recently
	 * shown confirm dialog.
	 */
	private MyAlertDialog dialog;
	/**
	 * The constructor assigns the caller's list rather than copying it, so changes the caller
	 * makes appear after notifyDataSetChanged.
	 */
	private List<SpotGoodsModel> data = new ArrayList<SpotGoodsModel>();
	/**
	 * Static, so one value is shared by every RetailAdapter instance; it holds the ids of the last
	 * offer collected successfully, and a live row whose ids equal it shows the collected icon
	 * even when its hascollect is not "1".
	 */
	public static String pos = "";
	public RetailAdapter(List<SpotGoodsModel> data,Context context) {
		this.data = data;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the offer.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused: a new row is inflated on every call, so no listener, image or
		// child row carries over from an earlier item, and the holder lives only for this call.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.futuresgroup_total_item, null);
		//控件
		holder.collectLin = (LinearLayout) convertView.findViewById(R.id.collectLin);
		holder.detailsLin = (LinearLayout) convertView.findViewById(R.id.detailsLin);
		holder.panic_buyingLin = (LinearLayout) convertView.findViewById(R.id.panic_buyingLin);
		holder.collect = (ImageView) convertView.findViewById(R.id.collect);
		holder.details = (ImageView) convertView.findViewById(R.id.details);
		holder.panic_buying = (ImageView) convertView.findViewById(R.id.panic_buying);

		//开船、截港日期
		holder.shiptime = (TextView) convertView.findViewById(R.id.start);
		holder.porttime = (TextView) convertView.findViewById(R.id.end);
		holder.sold_out = (ImageView) convertView.findViewById(R.id.sold_out);
		holder.shiptime.setText(SdfDateUtil.sdfTime(data.get(position).shiptime));
		holder.porttime.setText(SdfDateUtil.sdfTime(data.get(position).porttime));
		//组装信息
		holder.factoryno = (TextView) convertView
				.findViewById(R.id.factoryno);
		holder.product = (TextView) convertView
				.findViewById(R.id.product);
		holder.origin = (TextView) convertView.findViewById(R.id.origin);
		holder.unitprice = (TextView) convertView
				.findViewById(R.id.unitprice);
		holder.standard1 = (TextView) convertView
				.findViewById(R.id.standard1);
		holder.standard2 = (TextView) convertView
				.findViewById(R.id.standard2);
		holder.spelice = (ImageView) convertView.findViewById(R.id.spelice);
		// 下面数据组装
		for (int i = 0; i < data.get(position).todayOffer.size(); i++) {
			// The header fields are overwritten for each offer in turn, so after the loop they
			// show the last one; with offers A, B, C the header shows C, and with no offers it
			// keeps the layout's defaults.
			TodayOfferModel todayOfferData = data.get(position).todayOffer	.get(i);
			holder.factoryno.setText(todayOfferData.factoryno);
			holder.product.setText(todayOfferData.product);
			holder.origin.setText(todayOfferData.origin);
			holder.unitprice.setText(
					String.valueOf(todayOfferData.unitprice));
			holder.standard1.setText(todayOfferData.standard1);
			// The header's second line shows the ports label plus the row's port, not the offer's
			// standard2 as the child rows do.
			holder.standard2.setText(mContext.getResources().getString(R.string.ports)+data.get(position).port);
			// special "0" hides the badge, "1" shows the special-price image and "2" the package
			// image; any other value leaves the badge as inflated.
			if (todayOfferData.special.equals("0")) {
				holder.spelice.setVisibility(View.GONE);
			} else if (todayOfferData.special.equals("1")) {
				holder.spelice.setVisibility(View.VISIBLE);
				holder.spelice.setImageResource(R.drawable.tejia);
			}else if (todayOfferData.special.equals("2")) {
				holder.spelice.setVisibility(View.VISIBLE);
				holder.spelice.setImageResource(R.drawable.taocan);
			}
		}
		// live "0" marks a sold-out row: the overlay is shown here, and below all three buttons
		// get their greyed selected images and no click listeners.
		if(data.get(position).live.equals("0")){
			holder.sold_out.setVisibility(View.VISIBLE);
		}else{
			holder.sold_out.setVisibility(View.GONE);
		}
		if (data.get(position).hascollect.equals("1")) {//是否加入收藏 1表示加入收藏
			holder.collect.setImageResource(R.drawable.shoucang_selected);
		}else{
			holder.collect.setImageResource(R.drawable.shoucang);
		}
		// Runs after the hascollect check, so a sold-out row shows the selected collect icon
		// whatever its hascollect value.
		if(data.get(position).live.equals("0")){
			holder.panic_buying.setImageResource(R.drawable.qianggou_selected);
			holder.details.setImageResource(R.drawable.xiangqing_selected);
			holder.collect.setImageResource(R.drawable.shoucang_selected);
		}else{
			// 抢购
			holder.panic_buying.setImageResource(R.drawable.qianggou);
			holder.details.setImageResource(R.drawable.xiangqing);
			// position is final, so each listener acts on the row it was bound with.
			holder.panic_buyingLin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					lookview(position);
				}
			});
			// 详情
			holder.detailsLin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// FuturesDetailsActivity receives the retail markers and the row model under
					// the key "haha".
					Intent intent = new Intent(mContext,FuturesDetailsActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("jiemian", "retail");// 该参数判断点击的是期货还是零售
					intent.putExtra("details", "retail_details");
					// The whole row model is passed as a Serializable extra, so SpotGoodsModel
					// must implement Serializable.
					bundle.putSerializable("haha", data.get(position));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			// Lets a just-collected offer show as selected before the list data is reloaded; pos
			// is set on onCollect's success path.
			if(pos.equals(data.get(position).ids)){
				holder.collect.setImageResource(R.drawable.shoucang_selected);
			}
			holder.collectLin.setOnClickListener(new View.OnClickListener() {//收藏
				@Override
				public void onClick(View arg0) {
					// Only the ids are sent; the icon changes only after the server answers 10000.
					onCollect(data.get(position).ids);
				}
			});
		}

		
		// Child rows go into this container, cleared first so it holds exactly the rows added
		// below.
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
		layout.removeAllViews();
		// The last offer is already shown in the header, so the others get child rows; with 3
		// offers, 2 child rows are added.
		for(int i=0;i<data.get(position).todayOffer.size()-1;i++){
			{
				//获取子控件
				View v = LayoutInflater.from(mContext).inflate(R.layout.futureschild_item, null);
				TextView factoryno = (TextView) v.findViewById(R.id.factoryno);
				TextView product = (TextView) v.findViewById(R.id.product);
				TextView origin = (TextView) v.findViewById(R.id.origin);
				TextView unitprice = (TextView) v.findViewById(R.id.unitprice);
				TextView standard1 = (TextView) v.findViewById(R.id.standard1);
				TextView standard2 = (TextView) v.findViewById(R.id.standard2);
				//写入信息
				TodayOfferModel todayOfferData = data.get(position).todayOffer	.get(i);
				factoryno.setText(todayOfferData.factoryno);
				product.setText(todayOfferData.product);
				origin.setText(todayOfferData.origin);
				// Child rows show the price followed by the currency text, while the header shows
				// the price alone.
				unitprice.setText(todayOfferData.unitprice+ todayOfferData.currency);
				standard1.setText(todayOfferData.standard1);
				standard2.setText(todayOfferData.standard2);
				layout.addView(v);
			}
		}
		return convertView;
	}

	/**
	 * Filled once per getView call and never attached to the row with setTag.
	 */
	public class ViewHolder {
		public TextView factoryno;// 工厂
		public TextView product; // 大类别
		public TextView origin; // 产地
		public TextView unitprice; // 单价
		public TextView standard1; // 品级
		public TextView standard2; // 唛头
		public ImageView spelice;//特价
		public TextView shiptime;//开船
		public TextView porttime;//截港
		public ImageView collect;//收藏
		public ImageView details;//详情
		public ImageView panic_buying;//抢购
		public ImageView sold_out;//售完
		public LinearLayout collectLin,detailsLin,panic_buyingLin;// 收藏布局,详情布局,抢购布局
	}
	
	/**
	 * Builds the buy confirmation for row p; the request uses that row's hashcode when the
	 * positive button is pressed.
	 */
	private void lookview(final int p){
		// Kept in the field so onBuyNew's callbacks can dismiss it once the server answers.
		dialog = new MyAlertDialog(mContext).builder();
		dialog.setTitle("购买提示");
		dialog.setMsg("确定直接购买本产品");
		dialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.setPositiveButton(mContext.getResources().getString(R.string.buying), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hashcode is a SpotGoodsModel field, not Object.hashCode().
				onBuyNew(data.get(p).hashcode);// 确认购买点击
			}
		});
		dialog.show();
	}
	
	//抢购
		private void onBuyNew(String hashcode) {
			RequestParams params = new RequestParams();
			// The body is the JSON object {"offerhashcode": ..., "authInfo": ...} sent as the form
			// field "content".
			JSONObject object = new JSONObject();
			try {
				object.put("offerhashcode", hashcode);//offerhashcode	string	是	立即购买的标的hashcode
				object.put("authInfo", AuthInfoUtils.initStr(mContext));
			} catch (JSONException e) {
				// A JSON error is only printed; the request is still sent with whatever keys were
				// added.
				e.printStackTrace();
			}
			Log.i("message", "content>>>>>>>??" + object.toString());
			params.addBodyParameter("content", object.toString());
			// The send is asynchronous, so the callbacks run after lookview has returned.
			HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_BUYNOW, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("message", "onBuyNew>>>>>>>>fail");
					// Dismissed on failure as well as success, so the confirm dialog closes
					// whatever the outcome.
					dialog.dismiss();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					dialog.dismiss();
					Log.i("message", "onBuyNew>>>>>>>>" + arg0.result);
					try {
						JSONObject object = new JSONObject(arg0.result);
						// getString throws if resultcode is absent, which lands in the catch below
						// and shows nothing to the user.
						String status = object.getString("resultcode");
						// optString gives an empty string instead of throwing when orderids is
						// missing.
						String orderids = object.optString("orderids");
						// 20009 shows the buying-failed toast, 10000 opens
						// LogisticsToFindCarActivity with the order ids, and any other code goes
						// to Utils.statuscode.
						if (status.equals("20009")) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.buying_fail), Toast.LENGTH_SHORT).show();
						} else if (status.equals("10000")) {
							Intent intent = new Intent(mContext,LogisticsToFindCarActivity.class);
							intent.putExtra("ids", orderids);
							mContext.startActivity(intent);
						} else {
							Utils utils = new Utils();
							// The cast throws ClassCastException unless mContext is an Activity.
							utils.statuscode(status, (Activity) mContext);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	

	//收藏
	public void onCollect(final String ids) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		// The body is {"collect": {"offerids": ids}, "authInfo": ...}, posted as the form field
		// "content".
		JSONObject object = new JSONObject();
		try {
			json.put("offerids", ids);
			object.put("collect", json);
			object.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + object.toString());
		params.addBodyParameter("content", object.toString());
		// Only codes 10000, 99999, 20008 and 20002 get a reaction; other codes and network
		// failures are only logged.
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.COLLECT_COLLECT, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onCollect>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onCollect>>>>>>>>>" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String message =json.getString("resultcode");
							// Success opens the confirmation dialog and records ids in pos; the
							// refresh after pos is assigned makes sure a redraw sees the new
							// value.
							if (message.equals("10000")) {
								onDialog();
								pos = ids;
								notifyDataSetChanged();
							} else if(message.equals("99999")){
								Toast.makeText(mContext, mContext.getResources().getString(R.string.collected_fail), Toast.LENGTH_SHORT).show();
							}else if(message.equals("20008")){
								Intent intent = new Intent(mContext,AlertDialogAap.class);
								String title =mContext.getResources().getString(R.string.collected);
								intent.putExtra("size", "0");
								intent.putExtra("title", title);
								mContext.startActivity(intent);
							}else if(message.equals("20002")){
								Toast.makeText(mContext, mContext.getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
								BaseApplication.getInstance().logout();// 退出登录
								Intent intent = new Intent(mContext, LoginActivity.class);
								intent.putExtra("flag","logout");
								mContext.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 弹出框
	 */
	private void onDialog() {
		// The dialog is an activity; it gets size "0" and the collection-success title as extras.
		Intent intent = new Intent(mContext,AlertDialogAap.class);
		String title =mContext.getResources().getString(R.string.collection_success);
		intent.putExtra("size", "0");
		intent.putExtra("title", title);
		mContext.startActivity(intent);
		RetailAdapter.this.notifyDataSetChanged();
	}
}
