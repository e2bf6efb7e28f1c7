/*
 * Builds one list row per entry of the model's todayOffer list. Each row combines offer-wide
 * fields that are the same for every row (sale status, retail flag, port, location, dates,
 * currency, notes) with the fields of the TodayOfferModel at that position. The display metrics
 * taken in the constructor set the size of a thumbnail strip, whose image list is picked from the
 * ImgView by the same position. Tapping a thumbnail opens ImageShowerActivity with that row's
 * paths and the tapped index. When the currency contains USD, an RMB price is computed from the
 * entry's rate or an app-wide fallback, and only the last row shows the l2 block.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbedex.taiyang.BaseApplication;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.ImageShowerActivity;
import com.belbedex.taiyang.util.ImgList;
import com.belbedex.taiyang.util.ImgView;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.util.TariffUtil;
import com.belbedex.taiyang.util.Utils;

import java.util.ArrayList;

public class FuturesDetailAdapter extends BaseAdapter {
	Context mContext;
	SpotGoodsModel list;
	ImgView imgList;
	public DisplayMetrics dm;
	DisplayImageOptions options;

	public FuturesDetailAdapter(Context mContext, SpotGoodsModel list,
			ImgView imgList) {
		this.mContext = mContext;
		this.list = list;
		this.imgList = imgList;
		// The cast requires the context to be an Activity; the window metrics fill dm, whose
		// widthPixels later sets the thumbnail size.
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Every thumbnail shows the pig drawable while loading, for an empty URI and on failure,
		// and loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pig)
				.showImageForEmptyUri(R.drawable.pig)
				.showImageOnFail(R.drawable.pig).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// The row count follows todayOffer, so list and its todayOffer must be non-null when the
		// list view asks.
		return list.todayOffer.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.todayOffer.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and does not use the passed-in view, so the thumbnails
		// added to horLinear below start from an empty container each time.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.futures_details, null);
		holder.horLinear = (LinearLayout) convertView
				.findViewById(R.id.horLinear);
		holder.products = (TextView) convertView.findViewById(R.id.products);
		holder.unit_rice = (TextView) convertView.findViewById(R.id.unit_rice);
		holder.original_lands = (TextView) convertView
				.findViewById(R.id.original_lands);
		holder.factory_no = (TextView) convertView
				.findViewById(R.id.factory_no);
		holder.rate = (TextView) convertView.findViewById(R.id.rate);
		holder.huansuan = (TextView) convertView.findViewById(R.id.huansuan);
		holder.ports = (TextView) convertView.findViewById(R.id.ports);
		holder.portsll = (LinearLayout) convertView.findViewById(R.id.portsll);
		holder.totalweight = (TextView) convertView
				.findViewById(R.id.totalweight);
		holder.totalnumber = (TextView) convertView
				.findViewById(R.id.totalnumber);
		holder.show = (TextView) convertView.findViewById(R.id.show);
		holder.shiptime = (TextView) convertView.findViewById(R.id.shiptime);
		holder.shiptimell = (LinearLayout) convertView
				.findViewById(R.id.shiptimell);
		holder.porttime = (TextView) convertView.findViewById(R.id.porttime);
		holder.porttimell = (LinearLayout) convertView
				.findViewById(R.id.porttimell);
		holder.location = (TextView) convertView.findViewById(R.id.location);
		holder.locationll = (LinearLayout) convertView
				.findViewById(R.id.locationll);
		holder.number_ll = (LinearLayout) convertView
				.findViewById(R.id.number_ll);

		holder.leastnumber = (TextView) convertView
				.findViewById(R.id.leastnumber);
		holder.restno = (TextView) convertView.findViewById(R.id.restno);
		holder.restnoll = (LinearLayout) convertView
				.findViewById(R.id.restnoll);
		holder.leastnumberll = (LinearLayout) convertView
				.findViewById(R.id.leastnumberll);
		holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
		holder.l2 = (LinearLayout) convertView.findViewById(R.id.l2);
		holder.tariff_agency_fee_ll = (LinearLayout) convertView
				.findViewById(R.id.tariff_agency_fee_ll);
		holder.tariff_agency_fee = (TextView) convertView
				.findViewById(R.id.tariff_agency_fee);
		holder.sold_out = (ImageView) convertView.findViewById(R.id.sold_out);

		holder.specification_one = (TextView) convertView
				.findViewById(R.id.specification_one);
		holder.specification_two = (TextView) convertView
				.findViewById(R.id.specification_two);

		holder.specification_one_ll = (LinearLayout) convertView
				.findViewById(R.id.specification_one_ll);
		holder.specification_two_ll = (LinearLayout) convertView
				.findViewById(R.id.specification_two_ll);

		holder.premoney_tv = (TextView) convertView
				.findViewById(R.id.premoney_tv);
		holder.premoney_tvll = (LinearLayout) convertView
				.findViewById(R.id.premoney_tvll);

		holder.notes = (TextView) convertView.findViewById(R.id.notes_tv);
		holder.notesll = (LinearLayout) convertView
				.findViewById(R.id.notes_tvll);

		
		// 已售完时显示售完标记
		if (list.live.equals("0")) {

			holder.sold_out.setVisibility(View.VISIBLE);
		} else {

			holder.sold_out.setVisibility(View.GONE);
		}
		
		// 非零售时隐藏数量信息
		if (list.isretail.equals("0")) {
			holder.number_ll.setVisibility(View.GONE);
		} else {
			holder.number_ll.setVisibility(View.VISIBLE);
		}

		// Thumbnails are built only when imglist has entries, and then it must hold an entry for
		// this position, so it needs at least as many entries as todayOffer.
		if (imgList.imglist != null && imgList.imglist.size() > 0) {
			ArrayList<ImgList> ll = imgList.imglist.get(position);
			if (ll != null && ll.size() > 0) {
				// ig collects this row's paths and is shared by every click listener made in the
				// loop, so each tap passes the whole row's image set.
				final ArrayList<String> ig = new ArrayList<String>();
				for (int i = 0; i < ll.size(); i++) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.item_child_image, null);
					final ImageView imageView = (ImageView) view
							.findViewById(R.id.childImage);
					ViewGroup.LayoutParams layout = imageView.getLayoutParams();
					// Three square thumbnails per screen width: at 1080 px, (1080 - 32) / 3 = 349
					// px per side, using integer division.
					layout.width = (dm.widthPixels - 32) / 3;
					layout.height = (dm.widthPixels - 32) / 3;
					imageView.setLayoutParams(layout);

					String path = ll.get(i).path;
					ig.add(path);
					// The image URL is the stored productImgPath preference, empty if unset,
					// followed by the relative path.
					ImageLoader.getInstance().displayImage(
							Utils.getUserInfoPreference(mContext).getString(
									"productImgPath", "")
									+ path, imageView, options);
					// The tag holds the index into ig, read back on click as the image to open
					// first.
					imageView.setTag(i);
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ImageShowerActivity.class);
							intent.putExtra("position",
									(Integer) imageView.getTag());

							intent.putExtra("images", ig);
							mContext.startActivity(intent);
						}
					});
					holder.horLinear.addView(view);
				}
			} else {
				// 无图片时显示三张占位图
				for (int i = 0; i < 3; i++) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.item_child_image, null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.childImage);

					ViewGroup.LayoutParams layout = imageView.getLayoutParams();
					layout.width = (dm.widthPixels - 32) / 3;
					layout.height = (dm.widthPixels - 32) / 3;
					imageView.setLayoutParams(layout);
					// Placeholders are set as a background rather than loaded through ImageLoader,
					// and their click listener does nothing.
					imageView.setBackgroundResource(R.drawable.pig);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					holder.horLinear.addView(view);
				}
			}
		}

		String premoneystr = list.premoney;
		// A null or whitespace-only price note hides its whole container; otherwise the text is
		// shown.
		if (premoneystr == null || premoneystr.trim().equals("")) {
			holder.premoney_tvll.setVisibility(View.GONE);
		} else {
			holder.premoney_tv.setText(premoneystr);
		}

		String notesstr = list.notes;
		if (notesstr == null || notesstr.trim().equals("")) {
			holder.notesll.setVisibility(View.GONE);
		} else {
			holder.notes.setText(notesstr);
		}

		// The port container is hidden for a null or blank port; setText below still runs on the
		// hidden view.
		if (list.port != null) {
			if (list.port.trim().length() == 0) {
				holder.portsll.setVisibility(View.GONE);
			}
		} else {
			holder.portsll.setVisibility(View.GONE);
		}

		holder.ports.setText(list.port);
		// Per-entry values come from this model; everything read from list is the same for every
		// row.
		final TodayOfferModel model = list.todayOffer.get(position);
		Log.e("lx", position + "---------getView--------" + model.toString());
		holder.factory_no.setText(model.factoryno);
		holder.totalnumber.setText(model.totalnumber + "件");
		holder.totalweight.setText(model.totalweight + "KG");
		holder.show.setText(model.product + "展示");
		holder.products.setText(model.product);

		if (list.location != null) {
			if (list.location.trim().length() == 0) {
				holder.locationll.setVisibility(View.GONE);
			}
		} else {
			holder.locationll.setVisibility(View.GONE);
		}
		holder.location.setText(list.location);

		// Only a null leastnumber hides its container, and the text is set either way.
		if (list.leastnumber == null) {
			holder.leastnumberll.setVisibility(View.GONE);
		}
		holder.leastnumber.setText(list.leastnumber + "件");

		// The remaining count reuses totalnumber, the same value shown in the total count field.
		if (model.totalnumber == null) {
			holder.restnoll.setVisibility(View.GONE);
		}
		holder.restno.setText(model.totalnumber + "件");

		// A missing ship or port time shows 待定 instead of a date formatted by SdfDateUtil.
		if (list.shiptime == null) {
			holder.shiptime.setText("待定");
		} else {
			holder.shiptime.setText(SdfDateUtil.sdfTime(list.shiptime));
		}

		if (list.porttime == null) {
			holder.porttime.setText("待定");
		} else {
			holder.porttime.setText(SdfDateUtil.sdfTime(list.porttime));
		}

		holder.original_lands.setText(model.origin);

		// 单价
		holder.unit_rice.setText(SdfDateUtil.doubleTrans(model.unitprice)
				+ list.currency);
		// 美元报价时显示汇率及折算人民币价格
		if (!list.currency.contains("USD") && !list.currency.contains("usd")) {
			holder.l1.setVisibility(View.GONE);
		} else {
			holder.l1.setVisibility(View.VISIBLE);
			// 汇率
			float rate = 0;
			// The entry rate is used unless it is null, "0" or the literal text "null", in which
			// case the application-wide myrate is used.
			if (model.rate == null || model.rate.equals("0")
					|| model.rate.equals("null")) {
				rate = BaseApplication.getInstance().myrate;
			} else {
				rate = Float.parseFloat(model.rate);
			}
			holder.rate.setText(TariffUtil.setDecimal(rate) + "");
			// 汇算
			double money = model.unitprice * rate;
			holder.huansuan.setText(TariffUtil.setDecimal(money) + "RMB");

		}

		// The tariff is shown with the currency suffix unless it is null, blank or the literal
		// "null"; otherwise the whole fee container is hidden.
		if (model.tariff != null && !"".equals(model.tariff.trim())
				&& !"null".equals(model.tariff.trim())) {

			holder.tariff_agency_fee.setText(model.tariff
					+ list.currency);
		} else {
			holder.tariff_agency_fee_ll.setVisibility(View.GONE);

		}

		// A blank specification one hides its container; otherwise the value is shown in
		// kilograms.
		if (model.standard1 != null && !"".equals(model.standard1.trim())) {

			holder.specification_one.setText(model.standard1 + "KG");
		} else {
			holder.specification_one_ll.setVisibility(View.GONE);

		}

		// Joining with an empty string turns standard2 into text, so a null value becomes "null"
		// before the emptiness check.
		String standard2str = model.standard2 + "";
		if (!"".equals(standard2str)) {
			holder.specification_two.setText(model.standard2 + "");
		} else {
			holder.specification_two_ll.setVisibility(View.GONE);

		}
		
		// Only the row at the last todayOffer index shows l2.
		if (position == list.todayOffer.size()-1) {
			holder.l2.setVisibility(View.VISIBLE);
		} else {
			holder.l2.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Scales the bitmap to exactly w by h with separate factors for each axis, so the aspect ratio
	 * can change: a 200x100 bitmap scaled to 100x100 uses factors 0.5 and 1.0. The filter flag
	 * passed to createBitmap smooths the scaled pixels.
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);

		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		return bmd;
	}

	/**
	 * Holds the views found in one inflated row; each ll field is the container hidden when its
	 * value is missing.
	 */
	static class ViewHolder {
		LinearLayout horLinear,l1,l2;
		TextView unit_rice;// 单价
		TextView original_lands;// 原产地
		TextView products;// 品牌
		TextView factory_no;// 货号
		// 汇算
		TextView rate;
		TextView huansuan;
		TextView ports;// 港口
		LinearLayout portsll;
		TextView totalnumber;// 总件

		TextView totalweight;// 总重量
		TextView show;// 图展示
		ImageView sold_out;// 已售完

		// 船运时间
		TextView shiptime;
		LinearLayout shiptimell;
		// 进港时间
		TextView porttime;
		LinearLayout porttimell;
		// 发货地
		TextView location;
		LinearLayout locationll;

		LinearLayout number_ll;
		// 最低起订量
		TextView leastnumber;
		// 剩余数量
		TextView restno;
		LinearLayout restnoll;
		LinearLayout leastnumberll;
		// 关税代征服务费
		LinearLayout tariff_agency_fee_ll;
		TextView tariff_agency_fee;
		// 规格一
		LinearLayout specification_one_ll;
		TextView specification_one;
		// 规格二
		LinearLayout specification_two_ll;
		TextView specification_two;

		LinearLayout premoney_tvll;
		TextView premoney_tv; // 价格说明
		LinearLayout notesll;
		TextView notes; // 注意事项

	}
}
