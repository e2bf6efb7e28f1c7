/*
 * Feeds an ExpandableListView in which each SpotGoodsModel in the list is a group row and each
 * entry of its todayOffer list is a child row. Group rows show location, port and formatted ship
 * and port times, plus buy, details and collect buttons; child rows show one offer's fields and
 * price. A live value of "0" greys the group buttons, removes their listeners and shows the
 * sold-out mark on that group's children. The buy and details buttons open dialog activities
 * carrying the group's hashcode, notes and offer list. The collect button posts the group's ids
 * through onCollect, and the server's result code picks a success dialog, a toast, an
 * already-collected dialog or a logout.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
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
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.view.AlertDialogAap;
import com.belbedex.taiyang.view.AlertDialogBuyingDetails;
import com.belbedex.taiyang.view.AlertDialogDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FuturesAdapter2 extends BaseExpandableListAdapter {
	/**
	 * Row height in pixels, passed to AbsListView.LayoutParams by getTextView.
	 */
	public static final int ItemHeight = 48;
	public static final int PaddingLeft = 38;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this empty default with the caller's list without copying it, so
	 * later changes to that list appear after notifyDataSetChanged; a null list makes
	 * getGroupCount throw.
	 */
	List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();
	Context mContext;
	/**
	 * Static, so it is shared by every adapter instance; onCollect sets it to the offer ids of the
	 * last collect that returned 10000.
	 */
	public static String pos = "";

	public FuturesAdapter2(List<SpotGoodsModel> list, Context context) {
		this.list = list;
		mContext = context;
		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is its todayOffer size, so a null todayOffer throws here.
		return list.get(groupPosition).todayOffer.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the location string rather than the model itself.
		return list.get(groupPosition).location;
	}

	/**
	 * get ExpandableListView TextView
	 */
	public static TextView getTextView(Context context) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ItemHeight);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		return textView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child's factoryno string rather than the offer object.
		return list.get(groupPosition).todayOffer.get(childPosition).factoryno;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions only, so child ids repeat across groups, e.g. the first child of every
		// group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Holder pattern: views are looked up once when the row is inflated, and recycled rows
		// reuse the holder stored in their tag.
		GroupHodler groupHodler = null;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.futuresgroup_item,
					null);
			groupHodler = new GroupHodler();
			groupHodler.location = (TextView) convertView
					.findViewById(R.id.location);
			groupHodler.collect = (ImageView) convertView
					.findViewById(R.id.collect);
			groupHodler.port = (TextView) convertView.findViewById(R.id.port);
			groupHodler.panic_buying = (TextView) convertView
					.findViewById(R.id.panic_buying);
			groupHodler.details = (TextView) convertView
					.findViewById(R.id.details);
			groupHodler.shiptime = (TextView) convertView
					.findViewById(R.id.start);
			groupHodler.porttime = (TextView) convertView.findViewById(R.id.end);
			convertView.setClickable(true);
			convertView.setTag(groupHodler);
		}
		groupHodler = (GroupHodler) convertView.getTag();
		groupHodler.location.setText(list.get(groupPosition).location);
		groupHodler.port.setText(list.get(groupPosition).port
				+ mContext.getResources().getString(R.string.port));
		// Both times pass through SdfDateUtil.sdfTime before display.
		groupHodler.shiptime
				.setText(SdfDateUtil.sdfTime(list.get(groupPosition).shiptime));
		groupHodler.porttime
				.setText(SdfDateUtil.sdfTime(list.get(groupPosition).porttime));
		// 有没有被收藏
		list.get(groupPosition).hascollect.equals("1");
		//售罄
		if (list.get(groupPosition).live.equals("0")) {
			//置灰色
			groupHodler.panic_buying.setBackgroundResource(R.color.gray_ac);
			groupHodler.details.setBackgroundResource(R.color.gray_ac);
			// Clearing the listeners matters because a recycled row may still carry the click
			// handlers of a live group.
			groupHodler.panic_buying.setOnClickListener(null);
			groupHodler.details.setOnClickListener(null);
			groupHodler.collect.setOnClickListener(null);
			
		}else{
			// The orange background is set back explicitly because a recycled row may have been
			// greyed for a sold-out group.
			groupHodler.panic_buying.setBackgroundResource(R.color.orange_yellow);
			groupHodler.details.setBackgroundResource(R.color.orange_yellow);
			// The listener captures groupPosition and reads the list only when clicked, so it uses
			// whatever model sits at that index at click time.
			groupHodler.panic_buying.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							AlertDialogBuyingDetails.class);
					Bundle bundle = new Bundle();
					// The hashcode, the notes (sent as remark) and the size value "0" go in as
					// extras.
					intent.putExtra("hashcode", list.get(groupPosition).hashcode);
					intent.putExtra("remark", list.get(groupPosition).notes);
					// The cast succeeds only if the todayOffer list implementation is
					// Serializable, as ArrayList is; otherwise the click throws
					// ClassCastException.
					bundle.putSerializable("haha",
							(Serializable) list.get(groupPosition).todayOffer);
					intent.putExtras(bundle);
					intent.putExtra("size", "0");
					mContext.startActivity(intent);
				}
			});
			// Sends the same extras as the buy button but opens AlertDialogDetails.
			groupHodler.details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							AlertDialogDetails.class);
					Bundle bundle = new Bundle();
					intent.putExtra("hashcode", list.get(groupPosition).hashcode);
					intent.putExtra("remark", list.get(groupPosition).notes);
					bundle.putSerializable("haha",
							(Serializable) list.get(groupPosition).todayOffer);
					intent.putExtras(bundle);
					intent.putExtra("size", "0");
					mContext.startActivity(intent);
				}
			});
			
			pos.equals(list.get(groupPosition).ids);
			// Collecting sends only this group's ids; the result is handled asynchronously in
			// onCollect.
			groupHodler.collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCollect(list.get(groupPosition).ids);
				}
			});
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHodler childHodler = null;
		// Child rows use the same holder pattern as group rows, with ChildHodler kept in the view
		// tag.
		if (null == convertView) {
			childHodler = new ChildHodler();
			convertView = View.inflate(mContext, R.layout.futureschild_item,
					null);
			childHodler.factoryno = (TextView) convertView
					.findViewById(R.id.factoryno);
			childHodler.product = (TextView) convertView
					.findViewById(R.id.product);
			childHodler.origin = (TextView) convertView
					.findViewById(R.id.origin);
			childHodler.unitprice = (TextView) convertView
					.findViewById(R.id.unitprice);
			childHodler.standard1 = (TextView) convertView
					.findViewById(R.id.standard1);
			childHodler.sold_out = (ImageView)convertView.findViewById(R.id.sold_out);
			convertView.setClickable(true);
			convertView.setTag(childHodler);
		} else {
			childHodler = (ChildHodler) convertView.getTag();
		}
		// The sold-out mark follows the parent group's live flag, so every child of a group shows
		// the same state.
		if(list.get(groupPosition).live.equals("0")){
			childHodler.sold_out.setVisibility(View.VISIBLE);
		}else{
			childHodler.sold_out.setVisibility(View.GONE);
		}
		childHodler.factoryno
				.setText(list.get(groupPosition).todayOffer.get(childPosition).factoryno);
		childHodler.product
				.setText(list.get(groupPosition).todayOffer.get(childPosition).product);
		childHodler.origin
				.setText(list.get(groupPosition).todayOffer.get(childPosition).origin);
		// The price and currency are joined with no space, e.g. a unitprice of 1250 and a currency
		// of "USD" display as "1250USD".
		childHodler.unitprice
				.setText(String.valueOf(list.get(groupPosition).todayOffer
						.get(childPosition).unitprice)+list.get(groupPosition).currency);
		childHodler.standard1
				.setText(list.get(groupPosition).todayOffer.get(childPosition).standard1);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the child row's views, filled once in getChildView.
	 */
	public class ChildHodler {
		public TextView factoryno;
		public TextView product;
		public TextView origin;
		public TextView unitprice;
		public TextView standard1;
		public ImageView sold_out;
	}

	/**
	 * Caches the group row's views, filled once in getGroupView.
	 */
	public class GroupHodler {
		public TextView location;
		public TextView port;
		public TextView shiptime;
		public TextView porttime;
		public ImageView collect;
		public TextView panic_buying;
		public TextView details;
	}

	/**
	 * 收藏接口
	 */
	public void onCollect(final String ids) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			json.put("offerids", ids);
			jsonObject.put("collect", json);
			jsonObject.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + json.toString());
		params.addBodyParameter("content", jsonObject.toString());

		// The send is asynchronous, so onCollect returns before any callback runs.
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.COLLECT_COLLECT, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onCollect>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String resultCode = null;
						Log.i("message", "onCollect>>>>>>>>>" + arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// getString throws JSONException when resultcode is missing, and the
							// catch below only prints it, so nothing is shown to the user.
							resultCode = jsonObject.getString("resultcode");
							// 10000 means the collect succeeded: the success dialog opens, pos is
							// updated and the list is redrawn.
							if (resultCode.equals("10000")) {
								onDialog();
								pos = ids;
								notifyDataSetChanged();
							} else if (resultCode.equals("99999")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.collected_fail),
										Toast.LENGTH_SHORT).show();
							} else if (resultCode.equals("20008")) {
								Intent intent = new Intent(mContext,
										AlertDialogAap.class);
								String title = mContext.getResources()
										.getString(R.string.collected);
								intent.putExtra("size", "0");
								intent.putExtra("title", title);
								mContext.startActivity(intent);
							} else if (resultCode.equals("20002")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.relogin_again),
										Toast.LENGTH_SHORT).show();
								BaseApplication.getInstance().logout();
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								intent.putExtra("flag", "logout");
								mContext.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	//收藏成功提示
		private void onDialog() {
			// Opens AlertDialogAap titled with the collection_success string, then redraws the
			// list.
			Intent intent = new Intent(mContext, AlertDialogAap.class);
			String title = mContext.getResources().getString(
					R.string.collection_success);
			intent.putExtra("size", "0");
			intent.putExtra("title", title);
			mContext.startActivity(intent);
			notifyDataSetChanged();
		}
}
