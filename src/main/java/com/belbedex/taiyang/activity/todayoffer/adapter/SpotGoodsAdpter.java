/*
 * Binds a list of SpotGoodsModel rows into an adapter. Each row shows location and port, one
 * header offer, child rows for further offers, and sold-out, special and collected markers. Rows
 * that are not sold out get three click targets: a confirm dialog that posts a buy request, a
 * details screen that receives the whole model, and a collect request. Both requests send one
 * "content" body parameter holding JSON with authInfo, then branch on the reply's resultcode
 * string. The dialog field links lookview to the buy callbacks, and the static pos links a
 * successful collect back to getView through notifyDataSetChanged.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.LoginActivity;
import com.belbedex.taiyang.activity.findcar.LogisticsToFindCarActivity;
import com.belbedex.taiyang.activity.todayoffer.SpotGoodsDetailsActivity;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.AuthInfoUtils;
import com.belbedex.taiyang.util.HttpUtil;
import com.belbedex.taiyang.util.Interface;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.AlertDialogAap;
import com.belbedex.taiyang.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotGoodsAdpter extends BaseAdapter {

	/**
	 * Holds the views found in one inflated row. A new holder is made on every getView call and is
	 * not stored on the view, so it only lives while that row is being bound.
	 */
	public class ViewHodler {
		public LinearLayout panic_buyingLin;
		public LinearLayout detailsLin;
		public LinearLayout collectLin;
		public ImageView panic_buying;
		public ImageView details;
		public ImageView collect;
		public TextView location;
		public TextView port;
		public ImageView sold_out;
		public ImageView spelice;

		public TextView factoryno;
		public TextView product;
		public TextView origin;
		public TextView unitprice;
		public TextView totalnumber;
		public TextView totalweight;
		public TextView standard1;
		public TextView standard2;
	}

	/**
	 * Used for inflation, resources, toasts and starting activities. onBuyNew casts it to Activity
	 * for unhandled result codes, so it must be an Activity there.
	 */
	Context mContext;
	/**
	 * Each lookview call replaces this, and the buy callbacks dismiss whichever dialog was built
	 * last.
	 */
	private MyAlertDialog dialog;

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * after notifyDataSetChanged.
	 */
	public SpotGoodsAdpter(List<SpotGoodsModel> spotgoodsList, Context context) {
		list = spotgoodsList;
		mContext = context;
	}

	/**
	 * Field initializers run before the constructor body, which then overwrites this, so a
	 * constructed adapter never uses this empty list.
	 */
	private List<SpotGoodsModel> list = new ArrayList<SpotGoodsModel>();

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
		// The position doubles as the id, so ids follow list order and change if the list is
		// reordered.
		return position;
	}

	/**
	 * Static, so every adapter instance shares it. It holds the ids of the last offer collected
	 * successfully, and getView marks the row with matching ids as collected. Only one value is
	 * kept at a time.
	 */
	public static String pos = "";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is replaced. Listeners and
		// visibility therefore never carry over from a recycled row, which is why sold-out rows
		// can simply skip attaching listeners.
		final ViewHodler hodler = new ViewHodler();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.spotgroup_item, null);

		hodler.panic_buyingLin = (LinearLayout) convertView
				.findViewById(R.id.panic_buyingLin);
		hodler.detailsLin = (LinearLayout) convertView
				.findViewById(R.id.detailsLin);
		hodler.collectLin = (LinearLayout) convertView
				.findViewById(R.id.collectLin);

		hodler.panic_buying = (ImageView) convertView
				.findViewById(R.id.panic_buying);
		hodler.details = (ImageView) convertView.findViewById(R.id.details);
		hodler.collect = (ImageView) convertView.findViewById(R.id.collect);

		hodler.location = (TextView) convertView.findViewById(R.id.location);
		hodler.sold_out = (ImageView) convertView.findViewById(R.id.sold_out);
		hodler.port = (TextView) convertView.findViewById(R.id.port);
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

		hodler.location.setText(mContext.getResources().getString(R.string.mesh_point)
				+ list.get(position).location);
		hodler.port.setText(mContext.getResources().getString(R.string.ports)
				+ list.get(position).port);

		// Each pass overwrites the same header views, so the header ends up showing the last offer
		// in todayOffer. For example, offers A, B, C leave C in the header. With an empty
		// todayOffer the header keeps the layout's defaults.
		for (int i = 0; i < list.get(position).todayOffer.size(); i++) {
			TodayOfferModel todayOfferModel = list.get(position).todayOffer
					.get(i);
			hodler.totalnumber.setText(todayOfferModel.totalnumber);
			hodler.totalweight.setText(
					todayOfferModel.totalweight + " T");
			hodler.standard2.setText(todayOfferModel.standard2);
			hodler.factoryno.setText(todayOfferModel.factoryno);
			hodler.product.setText(todayOfferModel.product);
			hodler.origin.setText(todayOfferModel.origin);
			hodler.unitprice.setText(
					String.valueOf(todayOfferModel.unitprice) + " "
							+ todayOfferModel.currency);
			hodler.standard1.setText(todayOfferModel.standard1);

			// "0" hides the badge, and "1" and "2" choose one of two drawables. Any other value
			// leaves the layout's visibility as it is. equals is called on special, so it must not
			// be null.
			if (todayOfferModel.special.equals("0")) {
				hodler.spelice.setVisibility(View.GONE);
			} else if (todayOfferModel.special.equals("1")) {
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.tejia);
			} else if (todayOfferModel.special.equals("2")) {
				hodler.spelice.setVisibility(View.VISIBLE);
				hodler.spelice.setImageResource(R.drawable.taocan);
			}

		}

		// live "0" marks the row as sold out. The same test below also decides whether listeners
		// are attached.
		if (list.get(position).live.equals("0")) {
			hodler.sold_out.setVisibility(View.VISIBLE);

		} else {
			hodler.sold_out.setVisibility(View.GONE);
		}

		// Sets the collect icon from hascollect. The sold-out branch and the pos check below can
		// still override it.
		if (list.get(position).hascollect.equals("1")) {
			hodler.collect.setImageResource(R.drawable.shoucang_selected);
		} else {
			hodler.collect.setImageResource(R.drawable.shoucang);
		}

		// Sold-out rows get the selected variants of all three icons, including collect regardless
		// of hascollect. They get no click listeners, so they cannot be bought, opened or
		// collected.
		if (list.get(position).live.equals("0")) {
			hodler.panic_buying.setImageResource(R.drawable.qianggou_selected);
			hodler.details.setImageResource(R.drawable.xiangqing_selected);
			hodler.collect.setImageResource(R.drawable.shoucang_selected);
		} else {
			hodler.panic_buying.setImageResource(R.drawable.qianggou);
			hodler.details.setImageResource(R.drawable.xiangqing);

			// 立即抢购
			hodler.panic_buyingLin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only opens the confirm dialog; the buy request goes out from its positive
					// button.
					lookview(position);
				}
			});

			hodler.detailsLin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent ad = new Intent(mContext,
							SpotGoodsDetailsActivity.class);

					Bundle bun = new Bundle();

					ad.putExtra("jiemian", "goods");
					// putSerializable requires SpotGoodsModel to be Serializable, and the whole
					// row model travels in the Intent.
					bun.putSerializable("haha", list.get(position));
					ad.putExtras(bun);
					mContext.startActivity(ad);
				}
			});

			// Shows the collected icon right after a successful collect, even though nothing here
			// changes hascollect in the model.
			if (pos.equals(list.get(position).ids)) {
				hodler.collect.setImageResource(R.drawable.shoucang_selected);

			}

			hodler.collectLin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					onCollect(list.get(position).ids);
				}
			});
		}

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.layout);
		layout.removeAllViews();
		// The loop stops one short of the end. With offers A, B, C the child rows show A and B,
		// while the header shows C. With one offer or none, no child rows are added.
		for (int i = 0; i < list.get(position).todayOffer.size() - 1; i++) {

			if (i < 0) {
				continue;
			} else {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.spotchild_item, null);

				TextView xhfactoryno = (TextView) view
						.findViewById(R.id.factoryno);
				TextView xhproduct = (TextView) view
						.findViewById(R.id.product);
				TextView xhorigin = (TextView) view.findViewById(R.id.origin);
				TextView xhunitprice = (TextView) view
						.findViewById(R.id.unitprice);
				TextView xhtotalnumber = (TextView) view
						.findViewById(R.id.totalnumber);
				TextView xhtotalweight = (TextView) view
						.findViewById(R.id.totalweight);
				TextView xhstandard1 = (TextView) view
						.findViewById(R.id.standard1);
				TextView xhstandard2 = (TextView) view
						.findViewById(R.id.standard2);

				TodayOfferModel todayOfferModel = list.get(position).todayOffer
						.get(i);
				xhtotalnumber.setText(todayOfferModel.totalnumber);
				xhtotalweight.setText(
						todayOfferModel.totalweight + "T");
				xhstandard2.setText(todayOfferModel.standard2);
				xhfactoryno.setText(todayOfferModel.factoryno);
				xhproduct.setText(todayOfferModel.product);
				xhorigin.setText(todayOfferModel.origin);
				xhunitprice.setText(
						String.valueOf(todayOfferModel.unitprice)
								+ todayOfferModel.currency);
				xhstandard1.setText(todayOfferModel.standard1);

				layout.addView(view);
			}
		}

		return convertView;
	}

	/**
	 * Builds a confirm dialog with an empty cancel listener and stores it in dialog so onBuyNew's
	 * callbacks can dismiss it. position is captured, so confirming buys that row's hashcode.
	 */
	private void lookview(final int position) {
		dialog = new MyAlertDialog(mContext).builder()
				.setTitle("\u8d2d\u4e70\u63d0\u793a")
				.setMsg("\u786e\u5b9a\u76f4\u63a5\u8d2d\u4e70\u672c\u4ea7\u54c1")
				.setNegativeButton(mContext.getResources().getString(R.string.cancel), new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton(
				mContext.getResources().getString(R.string.buying),
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						onBuyNew(list.get(position).hashcode);

					}
				});
		dialog.show();

	}

	/**
	 * Posts {offerhashcode, authInfo} as JSON in the content parameter to Interface.OFFER_BUYNOW.
	 * If a put throws, the request still goes out with whatever keys were already added. Both
	 * callbacks dismiss the dialog.
	 */
	private void onBuyNew(String hashcode) {

		RequestParams params = new RequestParams();
		JSONObject Jarry = new JSONObject();
		try {
			Jarry.put("offerhashcode", hashcode);
			Jarry.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", Jarry.toString());

		HttpUtil.getHttpUtils().send(HttpMethod.POST, Interface.OFFER_BUYNOW,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("message", "onBuyNew>>>>>>>>fail");
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String resultcode = null;
						String ids = null;
						Log.i("message", "onBuyNew>>>>>>>>" + responseInfo.result);
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// getString throws if resultcode is missing, which lands in the catch
							// with no user feedback. optString returns an empty string when
							// orderids is absent.
							resultcode = obj.getString("resultcode");
							ids = obj.optString("orderids");

							// "20009" shows a buy-failed toast, and "10000" opens
							// LogisticsToFindCarActivity with the order ids. Every other code goes
							// to Utils.statuscode, and the cast throws if mContext is not an
							// Activity.
							if (resultcode.equals("20009")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.buying_fail),
										Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("10000")) {
								Intent intent = new Intent(mContext,
										LogisticsToFindCarActivity.class);
								intent.putExtra("ids", ids);
								mContext.startActivity(intent);
							} else {
								new Utils().statuscode(resultcode,(Activity) mContext);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Posts {collect: {offerids: ids}, authInfo} to Interface.COLLECT_COLLECT. ids is final so the
	 * success callback can store it in pos.
	 */
	private void onCollect(final String ids) {

		RequestParams params = new RequestParams();
		JSONObject Jarry = new JSONObject();
		JSONObject jso = new JSONObject();

		try {
			jso.put("offerids", ids);
			Jarry.put("collect", jso);
			Jarry.put("authInfo", AuthInfoUtils.initStr(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("content", Jarry.toString());

		HttpUtil.getHttpUtils().send(HttpMethod.POST, Interface.COLLECT_COLLECT,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("message", "onCollect>>>>>>fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("message", "onCollect>>>>>>>>>" + responseInfo.result);

						String resultcode = null;
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							resultcode = obj.getString("resultcode");

							// pos is set before notifyDataSetChanged, so the redraw already sees
							// the new ids and marks that row collected.
							if (resultcode.equals("10000")) {
								pos = ids;
								onDialog();
								notifyDataSetChanged();
							} else if (resultcode.equals("99999")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.collected_fail),
										Toast.LENGTH_SHORT).show();
							} else if (resultcode.equals("20008")) {
								// "20008" opens the same AlertDialogAap screen as a success, but
								// with the collected title string.
								Intent intent = new Intent(mContext,
										AlertDialogAap.class);
								String title = mContext.getResources()
										.getString(R.string.collected);
								intent.putExtra("size", "0");
								intent.putExtra("title", title);
								mContext.startActivity(intent);
							} else if (resultcode.equals("20002")) {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.relogin_again),
										Toast.LENGTH_SHORT).show();
								// "20002" logs out through BaseApplication and opens LoginActivity
								// with flag "logout". Codes not listed in this chain produce only
								// the log line.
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
	/**
	 * Reports a successful collect by starting AlertDialogAap with the success title and size "0",
	 * the same extras used for "20008".
	 */
	private void onDialog() {
		Intent intent = new Intent(mContext, AlertDialogAap.class);
		String title = mContext.getResources().getString(
				R.string.collection_success);
		intent.putExtra("size", "0");
		intent.putExtra("title", title);
		mContext.startActivity(intent);
	}
}
