/*
 * Binds a list of SpotGoodsModel orders to list rows, and turns the row buttons into navigation,
 * dialogs and server requests. Each row shows the order number, status and post time, plus one
 * inflated sub-row per todayOffer entry. The detail and sailing buttons start activities, and the
 * clause button builds a bottom dialog from the order's notes and premoney. The news button shows
 * a dialog at once and posts LOGISTIVICSMSG, whose reply fills that dialog's list. The logistics
 * button either posts LOGISTICS_FINDLOGISTICS, storing the parsed reply in the model field before
 * showDialog reads it, or starts LogisticsToFindCarActivity for a result. The fields mListView,
 * mList, adapter and model are overwritten by each request, so they hold only the latest one's
 * state.
 */
package com.belbedex.taiyang.activity.homepage.minefrag.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.homepage.minefrag.MyOrderIdsDetailsActivity;
import com.belbedex.taiyang.activity.schedule.ScheduleChangeActivity;
import com.belbedex.taiyang.adapter.TimeAdapter;
import com.belbedex.taiyang.model.FindLogisticsModel;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TimeMsgModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderIdsAdapter extends BaseAdapter {
	/**
	 * mContext is cast to Activity on the find-car path and the re-login path, so those two paths
	 * need the adapter to be built with an Activity, not another Context.
	 */
	Context mContext;
	List<SpotGoodsModel> list;
	ListView mListView;
	ArrayList<TimeMsgModel> mList;
	TimeAdapter adapter;
	FindLogisticsModel model;
	// 20005 (the request time is out of step) is asked again at most 3 times
	private int retries;

	/**
	 * The caller's list is stored by reference, so changes the caller makes to it show after the
	 * list view refreshes; a null list makes getCount return 0.
	 */
	public MyOrderIdsAdapter(Context context, List<SpotGoodsModel> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions and are not tied to
		// particular orders.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The passed convertView is replaced, so every call inflates a fresh row; the holder only
		// groups this row's views and is not attached to the view.
		ViewHolder mHolder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.dingdan_list_item, null);
		mHolder.orderno = (TextView) convertView.findViewById(R.id.orderno);
		mHolder.status = (TextView) convertView.findViewById(R.id.status);
		mHolder.ordertime = (TextView) convertView
				.findViewById(R.id.ordertime);
		mHolder.order_details = (ImageView) convertView
				.findViewById(R.id.order_details);
		mHolder.newsbtn = (TextView) convertView.findViewById(R.id.newsbtn);
		mHolder.clausebtn = (TextView) convertView
				.findViewById(R.id.clausebtn);
		mHolder.wuliubtn = (TextView) convertView.findViewById(R.id.wuliubtn);
		mHolder.sailingbtn = (TextView) convertView
				.findViewById(R.id.sailingbtn);
		// orderno must be non-null here; it is shown unless it is blank after trimming or is the
		// literal text "null", so "  " or "null" both give an empty field.
		if (!list.get(position).orderno.trim().equals("")&&!list.get(position).orderno.equals("null")) {
			mHolder.orderno.setText(list.get(position).orderno);
		}else{
			mHolder.orderno.setText("");
		}
		mHolder.status.setText(list.get(position).statusname);
		mHolder.ordertime.setText(list.get(position).posttime);
		mHolder.order_details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyOrderIdsDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The whole order is passed as a Serializable under the key "haha", so the detail
				// activity must read it back with that same key.
				bundle.putSerializable("haha", list.get(position));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// 物流的点击事件
		mHolder.wuliubtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A direct query runs when wuliu is "1" or when the application-wide sb text
				// contains ids; contains is a substring test, so ids "12" also matches sb holding
				// "123".
				if (list.get(position).wuliu.equals("1")|| BaseApplication.getInstance().sb.toString().contains(list.get(position).ids)) {
					onFindLogistics(list.get(position).ids,position);
				} else {
					// Started for a result with request code 0, so the hosting activity's
					// onActivityResult receives the outcome, not this adapter.
					Intent intent=new Intent(mContext,LogisticsToFindCarActivity.class);
					intent.putExtra("ids", list.get(position).ids);
					((Activity) mContext).startActivityForResult(intent, 0);
				}
			}
		});

		// 营销条款的点击事件
		mHolder.clausebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 营销条款的弹窗处理
				 */
				View view;
				view = LayoutInflater.from(mContext).inflate(
						R.layout.myorder_item_clausebtn, null);
				final Dialog dialog = new Dialog(mContext,
						R.style.transparentFrameWindowStyle);
				view.findViewById(R.id.cancel).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				TextView remarks = (TextView) view.findViewById(R.id.remarks);// 备注信息
				TextView sdvance = (TextView) view.findViewById(R.id.sdvance);// 预付金
				TextView nonews = (TextView) view.findViewById(R.id.nonews);// 无数据
				// Only a single space counts as "no notes" here; an empty string still shows the
				// remarks label followed by nothing.
				if (!" ".equals(list.get(position).notes)) {
					remarks.setText(mContext.getResources().getString(
							R.string.remarks)
							+ list.get(position).notes);
				} else {
					remarks.setVisibility(View.GONE);
				}

				if (!" ".equals(list.get(position).premoney)) {
					sdvance.setText(mContext.getResources().getString(
							R.string.advance)
							+ list.get(position).premoney);
				} else {
					sdvance.setVisibility(View.GONE);
				}
				// The "no data" text appears only when both notes and premoney are a single space;
				// for example notes " " and premoney "500" hides remarks and nonews and shows just
				// the advance line.
				if (" ".equals(list.get(position).notes)
						&& " ".equals(list.get(position).premoney)) {
					nonews.setText(mContext.getResources().getString(
							R.string.nodata));
				} else {
					nonews.setVisibility(View.GONE);
				}
				// Content fills the dialog, and the window below is set to full size, anchored to
				// the bottom and animated; the news and logistics dialogs use the same setup.
				dialog.setContentView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
				WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				lp.x = 0; // 新位置X坐标
				lp.y = -1; // 新位置Y坐标
				lp.width = ViewGroup.LayoutParams.FILL_PARENT; // 宽度
				lp.height = ViewGroup.LayoutParams.FILL_PARENT; // 高度
				lp.gravity = Gravity.BOTTOM;
				dialog.onWindowAttributesChanged(lp);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		// 新闻快报的点击事件
		mHolder.newsbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The news request is asynchronous, so the dialog below is shown before its reply
				// arrives; the reply fills this dialog's list, or gives it the "no data" text.
				/**
				 * 新闻快报的弹窗处理
				 */
				View view1;
				view1 = LayoutInflater.from(mContext).inflate(
						R.layout.myorder_item_news, null);
				final Dialog dialog = new Dialog(mContext,
						R.style.transparentFrameWindowStyle);
				// The field is reassigned on each tap, but the list is also passed into
				// onLogisticMeg as a parameter, so a later tap cannot redirect an earlier reply to
				// another dialog.
				mListView = (ListView) view1.findViewById(R.id.newlist);
				view1.findViewById(R.id.cancel).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				TextView nonews = (TextView) view1.findViewById(R.id.nonews);
				// Called before dialog.show, but the reply arrives later through the callback, so
				// the list starts empty and the nonews text stays as the layout defines it until
				// then.
				onLogisticMeg(list.get(position).ids, mListView, nonews);
				dialog.setContentView(view1, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
				WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				lp.x = 0; // 新位置X坐标
				lp.y = -1; // 新位置Y坐标
				lp.width = ViewGroup.LayoutParams.FILL_PARENT; // 宽度
				lp.height = ViewGroup.LayoutParams.FILL_PARENT; // 高度
				lp.gravity = Gravity.BOTTOM;
				dialog.onWindowAttributesChanged(lp);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		//点击进入船期页面
		mHolder.sailingbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ScheduleChangeActivity.class);
				// Only offerno is handed to the schedule screen; the rest of the order is not
				// passed.
				intent.putExtra("offerno", list.get(position).offerno);
				mContext.startActivity(intent);
			}
		});

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.layout);
		// Sub-rows are rebuilt from todayOffer, which must be non-null; three offers give three
		// sub-rows in list order.
		layout.removeAllViews();
		for (int i = 0; i < list.get(position).todayOffer.size(); i++) {
			if (i >= 0) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.dingdan_list_item_include, null);
				TextView factoryno = (TextView) v.findViewById(R.id.factoryno);
				TextView product = (TextView) v.findViewById(R.id.product);
				TextView origin = (TextView) v.findViewById(R.id.origin);
				// This local model shadows the model field, so building sub-rows does not touch
				// the logistics data used by showDialog.
				TodayOfferModel model = list.get(position).todayOffer.get(i);
				factoryno.setText(model.factoryno);
				product.setText(model.product);
				origin.setText(model.origin);
				layout.addView(v);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView orderno, status, ordertime;
		private ImageView order_details;
		private TextView newsbtn, clausebtn, wuliubtn, sailingbtn;
	}

	/**
	 * 新闻快报
	 */
	private void onLogisticMeg(String id, final ListView mListView, final TextView nonews) {
		// The body is one form field "content" holding JSON with orderIds and authInfo; if a put
		// throws, the error is only printed and the request is still sent with whatever keys were
		// added.
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			obj.put("orderIds", id);
			obj.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + id);
		params.addBodyParameter("content", obj.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, Interface.LOGISTIVICSMSG,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On network failure only a log line is written, so the dialog keeps its
						// empty list and gets no "no data" text.
						Log.e("message", "onLogisticMeg>>>>>>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onLogisticMeg>>>>>>>>" + arg0.result);
						try {
							// The reply must be JSON whose "msg" string is itself a JSON array of
							// TimeMsgModel; if "msg" is missing, the JSONException is caught and
							// the list is left unset.
							JSONObject obj = new JSONObject(arg0.result);
							String msg = obj.getString("msg");
							Gson gson = new Gson();
							mList = gson.fromJson(msg,
									new TypeToken<ArrayList<TimeMsgModel>>() {
									}.getType());
							// Each reply replaces the shared mList and adapter fields, but the
							// adapter is set on the ListView passed in, which is the one in the
							// dialog that sent the request.
							adapter = new TimeAdapter(mContext, mList);
							mListView.setAdapter(adapter);
							mListView.setDivider(null);
							// A null result, as Gson gives for an empty "msg", and an empty array
							// both set the no-data text; the TimeAdapter is attached either way.
							if(mList==null||mList.size()==0){
								nonews.setText(mContext.getResources().getString(
										R.string.nodata));
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 查询物流信息
	 */
	private void onFindLogistics(String ids,final int position) {
		// The request body has the same shape as in onLogisticMeg, with the ids in orderIds; ids
		// and position are kept so that a retry repeats exactly the same call.
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			obj.put("orderIds", ids);
			obj.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("message", "content>>>>>>>??" + ids);
		params.addBodyParameter("content", obj.toString());
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				Interface.LOGISTICS_FINDLOGISTICS, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("message", "onFindLogistics>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("message", "onFindLogistics>>>>>>" + arg0.result);
						try {
							JSONObject obj = new JSONObject(arg0.result);
							// resultcode selects the outcome: 10000 parses and shows logistics,
							// 99999 shows a failure toast, 20002 or 20003 logs out, and 20005
							// retries while the shared retries field is below 3; any other code is
							// ignored without a message.
							String code = obj.getString("resultcode");
							if (code.equals("10000")) {
								String logistics = obj.getString("logistics");
								Gson gson = new Gson();
								// The parsed result goes into the model field, not a local
								// variable, because showDialog reads the field; a later successful
								// reply overwrites it.
								model = gson.fromJson(logistics,
										new TypeToken<FindLogisticsModel>() {
										}.getType());
								showDialog(position);
							} else if (code.equals("99999")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.operation_failure),
										Toast.LENGTH_SHORT).show();
							} else if (code.equals("20002")||code.equals("20003")) {
								// After the toast, the session is cleared, the login screen is
								// opened with flag "logout", and the current Activity is finished,
								// which again needs mContext to be an Activity.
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
								((Activity) mContext).finish();
							} else if (code.equals("20005") && retries++ < 3) {
								// Result code 20005 sends the same request again with the same ids
								// and position, at most 3 times.
								onFindLogistics(ids, position);
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON, or that lacks resultcode or
							// logistics, ends here with only a printed stack trace and no message
							// to the user.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds the logistics dialog from the model field, not from the list row. Each of the eight
	 * values is shown after its label only when it is non-null and non-empty; otherwise its line
	 * is hidden. When model is null, the whole wuliulin block is hidden, so the dialog opens with
	 * only its static content.
	 */
	private void showDialog(int position){
		View view;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.myorder_item_wuliu, null);
		final Dialog dialog = new Dialog(mContext,
				R.style.transparentFrameWindowStyle);
		view.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		TextView consignee = (TextView) view.findViewById(R.id.consignee);// 收货人
		TextView starting_place = (TextView) view
				.findViewById(R.id.starting_place);// 起始地
		TextView destination = (TextView) view.findViewById(R.id.destination);// 目的地
		TextView contact_phone = (TextView) view
				.findViewById(R.id.contact_phone);// 联系电话
		TextView team_company = (TextView) view
				.findViewById(R.id.team_company);// 车队公司
		TextView team_contact = (TextView) view
				.findViewById(R.id.team_contact);// 车队联系人
		TextView team_phone = (TextView) view.findViewById(R.id.team_phone);// 联系电话
		TextView mccarno = (TextView) view.findViewById(R.id.mccarno);// 车牌号
		LinearLayout wuliulin = (LinearLayout) view
				.findViewById(R.id.wuliulin);
		if (model != null) {
			// "".equals is checked first because it is null-safe, and the null check that follows
			// makes sure a null value is hidden rather than shown after its label as "null".
			if (!"".equals(model.consignee) && model.consignee != null) {
				consignee.setText(mContext.getResources().getString(
						R.string.consignee)
						+ model.consignee);
			} else {
				consignee.setVisibility(View.GONE);
			}

			if (!"".equals(model.from) && model.from != null) {
				starting_place.setText(mContext.getResources().getString(
						R.string.starting_place)
						+ model.from);
			} else {
				starting_place.setVisibility(View.GONE);
			}

			if (!"".equals(model.destination) && model.destination != null) {
				destination.setText(mContext.getResources().getString(
						R.string.destination)
						+ model.destination);
			} else {
				destination.setVisibility(View.GONE);
			}

			if (!"".equals(model.phoneno) && model.phoneno != null) {
				contact_phone.setText(mContext.getResources().getString(
						R.string.contact_phone)
						+ model.phoneno);
			} else {
				contact_phone.setVisibility(View.GONE);
			}

			if (!"".equals(model.mccompany) && model.mccompany != null) {
				team_company.setText(mContext.getResources().getString(
						R.string.team_company)
						+ model.mccompany);
			} else {
				team_company.setVisibility(View.GONE);
			}

			if (!"".equals(model.mcleader) && model.mcleader != null) {
				team_contact.setText(mContext.getResources().getString(
						R.string.team_contact)
						+ model.mcleader);
			} else {
				team_contact.setVisibility(View.GONE);
			}
			if (!"".equals(model.mcphoneno) && model.mcphoneno != null) {
				team_phone.setText(mContext.getResources().getString(
						R.string.team_phone)
						+ model.mcphoneno);
			} else {
				team_phone.setVisibility(View.GONE);
			}

			if (!"".equals(model.mccarno) && model.mccarno != null) {
				mccarno.setText(mContext.getResources().getString(
						R.string.mccarno)
						+ model.mccarno);
			} else {
				mccarno.setVisibility(View.GONE);
			}
		} else {
			// This branch is reached when the logistics JSON parses to null, for example when the
			// reply's logistics value is an empty string.
			wuliulin.setVisibility(View.GONE);
		}
		// The window setup matches the clause and news dialogs, so all three slide in the same way
		// and close on a tap outside or on the cancel view.
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.x = 0; // 新位置X坐标
		lp.y = -1; // 新位置Y坐标
		lp.width = ViewGroup.LayoutParams.FILL_PARENT; // 宽度
		lp.height = ViewGroup.LayoutParams.FILL_PARENT; // 高度
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
}
