/*
 * Binds a list of SpotGoodsModel entries to list rows, each showing ship and port dates, a header
 * filled from the entry's last offer line, and the other offer lines inflated as child rows below
 * it. Only when the seller is live does a row wire its actions: buy opens a confirm dialog whose
 * positive button posts the entry's hashcode, details starts FuturesDetailsActivity with the whole
 * entry, and collect posts the entry's ids. Each server reply is routed by its resultcode to a
 * toast, another screen or a logout. The static pos field keeps the ids of the last successful
 * collect so the redrawn row shows the selected icon.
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
 *	即期货、快速分组项、报价行
 */
public class FuturesAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this empty default with the caller's list reference, so changes the
	 * caller makes to that list show here after notifyDataSetChanged.
	 */
	private List<SpotGoodsModel> data = new ArrayList<SpotGoodsModel>();
	Context mContext;
	/**
	 * Set by lookview and dismissed in both onBuyNew callbacks, so it always refers to the dialog
	 * built by the most recent lookview call.
	 */
	private MyAlertDialog dialog;//确认对话框
	/**
	 * Static, so it is shared by every adapter instance and outlives them; onCollect sets it on
	 * success and getView compares each live entry's ids with it.
	 */
	public static String pos = "";//判断是否收藏该货物
	public FuturesAdapter(List<SpotGoodsModel> data, Context mContext) {
		this.data = data;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return data.size();//返回数据个数
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);//返回集合
	}

	@Override
	public long getItemId(int position) {
		return position;//返回集合下标值
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder exists only for this call and is never stored as a view tag, and the passed
		// convertView is replaced by a new inflation each time, so every lookup below runs on
		// every call.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.futuresgroup_total_item, null);
		holder.collectLin = (LinearLayout) convertView.findViewById(R.id.collectLin);// 收藏按钮Lin
		holder.detailsLin=(LinearLayout) convertView.findViewById(R.id.detailsLin);// 详情按钮Lin
		holder.panic_buyingLin=(LinearLayout) convertView.findViewById(R.id.panic_buyingLin);// 抢购按钮Lin
		holder.collect = (ImageView) convertView.findViewById(R.id.collect);// 收藏按钮
		holder.details = (ImageView) convertView.findViewById(R.id.details);// 详情按钮
		holder.panic_buying = (ImageView) convertView.findViewById(R.id.panic_buying);// 抢购按钮
		holder.shiptime = (TextView) convertView.findViewById(R.id.start);//船期
		holder.porttime = (TextView) convertView.findViewById(R.id.end);//港期
		holder.sold_out = (ImageView) convertView.findViewById(R.id.sold_out);// 卖家下线---售完图标

		holder.shiptime.setText(SdfDateUtil.sdfTime(data.get(position).shiptime));//设置船期并转换日期格式
		holder.porttime.setText(SdfDateUtil.sdfTime(data.get(position).porttime));//设置港期并转换日期格式
		holder.factoryno = (TextView) convertView.findViewById(R.id.factoryno);//厂号
		holder.product = (TextView) convertView.findViewById(R.id.product);//国籍
		holder.origin = (TextView) convertView.findViewById(R.id.origin);//产地
		holder.unitprice = (TextView) convertView.findViewById(R.id.unitprice);//单价
		holder.standard1 = (TextView) convertView.findViewById(R.id.standard1);//盎司数
		holder.standard2 = (TextView) convertView.findViewById(R.id.standard2);//港区
		holder.spelice = (ImageView)convertView.findViewById(R.id.spelice);//特价套餐

		// Each pass writes the same header views, so with lines A, B and C the header ends with C
		// while the child loop below adds A and B; with an empty todayOffer the header keeps the
		// layout's own text.
		for (int i = 0; i < data.get(position).todayOffer.size(); i++) {
			TodayOfferModel data1 = data.get(position).todayOffer.get(i);//逐条遍历，表头保留最后一条
			holder.factoryno.setText(data1.factoryno);
			holder.product.setText(data1.product);
			holder.origin.setText(data1.origin);
			// The header price is the raw double as text with no currency, unlike the child rows
			// below.
			holder.unitprice.setText(String.valueOf(data1.unitprice));
			holder.standard1.setText(data1.standard1);
			// The header shows the ports label plus the entry's port, not the offer line's
			// standard2 that child rows use.
			holder.standard2.setText(mContext.getResources().getString(R.string.ports)+data.get(position).port);

			// special must be non-null; a value other than 0, 1 or 2 leaves spelice's visibility
			// as the layout inflated it.
			if(data1.special.equals("0")){//判断特价套餐是否显示
				holder.spelice.setVisibility(View.GONE);
			}else if(data1.special.equals("1")){
				holder.spelice.setVisibility(View.VISIBLE);
				holder.spelice.setImageResource(R.drawable.tejia);
			}else if(data1.special.equals("2")){
				holder.spelice.setVisibility(View.VISIBLE);
				holder.spelice.setImageResource(R.drawable.taocan);
			}
		}

		// Only the exact value "0" counts as offline; any other value is treated as live, and live
		// must be non-null.
		if(data.get(position).live.equals("0")){//判断是否下线
			holder.sold_out.setVisibility(View.VISIBLE);
		}else{
			holder.sold_out.setVisibility(View.GONE);
		}
		//判断是否已收藏
		if(data.get(position).hascollect.equals("1")){
			holder.collect.setImageResource(R.drawable.shoucang_selected);
		}else{
			holder.collect.setImageResource(R.drawable.shoucang);
		}
		// Offline rows overwrite the collect icon chosen just above with the selected image and
		// get no click listeners, so tapping their buy, details or collect areas does nothing.
		if(data.get(position).live.equals("0")){//判断卖家是否已下线
			holder.panic_buying.setImageResource(R.drawable.qianggou_selected);
			holder.details.setImageResource(R.drawable.xiangqing_selected);
			holder.collect.setImageResource(R.drawable.shoucang_selected);
		}else{
			holder.panic_buying.setImageResource(R.drawable.qianggou);
			holder.details.setImageResource(R.drawable.xiangqing);
			//抢购：点击将第一条货物进行抢购
			holder.panic_buyingLin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final so the dialog built later still reads this row's entry.
					lookview(position);
				}
			});
			//详情：点击查看货物详情
			holder.detailsLin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FuturesDetailsActivity.class);
					Bundle bundle = new Bundle();   
					intent.putExtra("jiemian", "goods");
					intent.putExtra("details", "future_details");
					// The entry goes under key haha beside the jiemian and details string extras;
					// FuturesDetailsActivity has to read these same keys.
					bundle.putSerializable("haha",data.get(position)); 
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			//判断是否收藏了该货物，若是则显示已收藏图片
			if(pos.equals(data.get(position).ids))
				holder.collect.setImageResource(R.drawable.shoucang_selected);
			//收藏：点击第一条货物进行收藏
			holder.collectLin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On a successful reply onCollect stores these ids in pos and redraws, which
					// turns this row's icon to selected even while hascollect is not 1.
					onCollect(data.get(position).ids);//收藏第一条货物的ids
				}
			});
		}

		LinearLayout parent_layout = (LinearLayout) convertView.findViewById(R.id.layout);
		parent_layout.removeAllViews();//每次初始化前将子项移除
		//往下遍历报价行信息，最后一条已显示在表头
		for (int i = 0; i < data.get(position).todayOffer.size() - 1; i++) {
			if (i < 0)
				continue;
			// Runs for every offer line except the last, which the header already shows; with zero
			// or one line no child rows are added.
			View childlayout = LayoutInflater.from(mContext).inflate(R.layout.futureschild_item, null);
			TextView factoryno = (TextView) childlayout.findViewById(R.id.factoryno);//厂号
			TextView product = (TextView) childlayout.findViewById(R.id.product);//产品
			TextView origin = (TextView) childlayout.findViewById(R.id.origin);//货源地
			TextView unitprice = (TextView) childlayout.findViewById(R.id.unitprice);//单价
			TextView standard1 = (TextView) childlayout.findViewById(R.id.standard1);//盎司数
			TextView standard2 = (TextView) childlayout.findViewById(R.id.standard2);//港区

			TodayOfferModel data2 = data.get(position).todayOffer.get(i);

			factoryno.setText(data2.factoryno);
			product.setText(data2.product);
			origin.setText(data2.origin);
			// The child price is SdfDateUtil.doubleTrans output followed directly by the line's
			// currency, with no separator.
			unitprice.setText(SdfDateUtil.doubleTrans(data2.unitprice)+data2.currency);
			standard1.setText(data2.standard1);
			standard2.setText(data2.standard2);

			parent_layout.addView(childlayout);//将子项加入布局
		}
		return convertView;
	}

	private void lookview(final int position) {
		// Each call builds a new dialog and overwrites the field; the negative button's listener
		// has an empty body.
		dialog = new MyAlertDialog(mContext).builder()
				.setTitle("购买提示").setMsg("确定直接购买本产品")
				.setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton(mContext.getResources().getString(R.string.buying),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The hashcode is read when the button is pressed, from the list as it
						// stands then.
						onBuyNew(data.get(position).hashcode);//获取第一条货物的hashcode
					}
				});
		dialog.show();
	}
	//即期货，特殊货品购买货品
	private void onBuyNew(String hashcode) {
		// The body is a single form field, content, holding JSON with offerhashcode and authInfo;
		// if building the JSON throws, the request is still sent with whatever keys were added.
		RequestParams params = new RequestParams();
		JSONObject Jobject = new JSONObject();
		try {
			Jobject.put("offerhashcode", hashcode);// 上传货物hashcode
			Jobject.put("authInfo", AuthInfoUtils.initStr(mContext));//认证信息
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 认证信息不写入日志
		Log.i("message", "content>>>>>>>??"+hashcode);
		params.addBodyParameter("content", Jobject.toString());//上传数据信息
		 // Both callbacks dismiss the dialog field, so a second lookview before the reply arrives
		 // means only the newer dialog is dismissed.
		 HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.OFFER_BUYNOW, params,
		 new RequestCallBack<String>() {

		 @Override
		 public void onFailure(HttpException error, String msg) {
			 Log.e("message","onBuyNew>>>>>>>>fail");
			 dialog.dismiss();
		 }

		 @Override
		 public void onSuccess(ResponseInfo<String> responseInfo) {
			 dialog.dismiss();
			 Log.i("message","onBuyNew>>>>>>>>"+responseInfo.result);
			 try {
				 JSONObject jsonObject = new JSONObject(responseInfo.result);
				 // getString throws when resultcode is absent, which lands in the catch and shows
				 // nothing to the user; orderids uses optString so its absence does not throw.
				 String resultcode = jsonObject.getString("resultcode");
				 String orderids = jsonObject.optString("orderids");
				 // Code 20009 shows a failure toast, 10000 opens LogisticsToFindCarActivity with
				 // orderids under ids, 20014 or 20015 shows a stock shortage toast, and every
				 // other code goes to Utils.statuscode.
				 if(resultcode.equals("20009")){//购买货品状态判断
					 Toast.makeText(mContext,
							 mContext.getResources().getString(R.string.buying_fail), Toast.LENGTH_SHORT).show();
				 }else if(resultcode.equals("10000")){
					 Intent intent = new Intent(mContext,LogisticsToFindCarActivity.class);
					 intent.putExtra("ids", orderids);
					 mContext.startActivity(intent);
				 }else if(resultcode.equals("20014")||resultcode.equals("20015")){
					 Toast.makeText(mContext,
							 "库存不足", Toast.LENGTH_SHORT).show();
				 }else {
					 // The cast requires mContext to be an Activity; an adapter built with any
					 // other Context fails here.
					 new Utils().statuscode(resultcode, (Activity)mContext);
				 }
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
		 }
		 });
	}
	/**
	 * 收藏在售货品
	 * 
	 * @param ids
	 */
	public void onCollect(final String ids) {
		RequestParams params = new RequestParams();
		// The ids are nested as collect.offerids, with authInfo beside collect at the top level.
		JSONObject json = new JSONObject();
		JSONObject jsonobject = new JSONObject();
		try {
			json.put("offerids", ids);//上传收藏的货物ids
			jsonobject.put("collect", json);
			jsonobject.put("authInfo", AuthInfoUtils.initStr(mContext));//上传认证信息
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 认证信息不写入日志
		Log.i("message", "content>>>>>>>??"+json.toString());
		params.addBodyParameter("content", jsonobject.toString());
		 // A failed request is only logged, so pos stays as it was and the user gets no message.
		 HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.COLLECT_COLLECT, params,
		 new RequestCallBack<String>() {

		 @Override
		 public void onFailure(HttpException error, String msg) {
			 Log.e("message","onCollect>>>>>>fail");
		 }
		 @Override
		 public void onSuccess(ResponseInfo<String> responseInfo) {
			 Log.i("message","onCollect>>>>>>>>>"+responseInfo.result);
			 try {
				 JSONObject jsonObject = new JSONObject(responseInfo.result);
				 String resultcode = jsonObject.getString("resultcode");
				 if(resultcode.equals("10000")){//收藏状态判断
					 onDialog();//弹出对话框显示"收藏成功"
					 // onDialog calls notifyDataSetChanged before pos changes, so this second call
					 // is the one made after pos holds the new ids.
					 pos = ids;
					 notifyDataSetChanged();
				 }else if(resultcode.equals("99999")){
					 //提示未正确收藏
					 Toast.makeText(mContext,
							 mContext.getResources().getString(R.string.collected_fail), Toast.LENGTH_SHORT).show();
				 }else if(resultcode.equals("20008")){
					 //提示已收藏
					 Intent intent = new Intent(mContext,AlertDialogAap.class);
					 // Uses the same AlertDialogAap screen and extras as onDialog, titled with the
					 // already-collected text.
					 String result = mContext.getResources().getString(R.string.collected);
					 intent.putExtra("size", "0");
					 intent.putExtra("title",result);
					 mContext.startActivity(intent);
				 }else if(resultcode.equals("20002")){
					 Toast.makeText(mContext,
							 mContext.getResources().getString(R.string.relogin_again), Toast.LENGTH_SHORT).show();
					 // Code 20002 clears the session through BaseApplication.logout and opens
					 // LoginActivity with flag logout; codes not listed here are ignored, unlike
					 // onBuyNew, which passes them to Utils.
					 BaseApplication.getInstance().logout();
					 Intent i = new Intent(mContext, LoginActivity.class);
					 i.putExtra("flag", "logout");
					 mContext.startActivity(i);
				 }
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
		 }
		 });
	}
	//提示"收藏成功"信息
	private void onDialog() {
		// AlertDialogAap is started as an activity and takes its message from the title extra,
		// with size set to 0.
		Intent intent = new Intent(mContext,AlertDialogAap.class);
		String result = mContext.getResources().getString(R.string.collection_success);
		intent.putExtra("size", "0");
		intent.putExtra("title",result);
		mContext.startActivity(intent);
		notifyDataSetChanged();
	}

	/**
	 * Holds the views one getView call needs; it is filled and read within that call only.
	 */
	public class ViewHolder {
		public TextView shiptime,porttime,factoryno,product,origin;
		public TextView unitprice,standard1,standard2;
		public ImageView collect,details,panic_buying;
		public ImageView sold_out,spelice;
		public LinearLayout collectLin,detailsLin,panic_buyingLin;
	}
}
