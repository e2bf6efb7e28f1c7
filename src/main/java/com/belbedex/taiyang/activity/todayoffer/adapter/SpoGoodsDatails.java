/*
 * Binds one row per lot of a spot-goods offer into a list. The constructor keeps the offer model,
 * a per-row image collection and the image loader's display options. getView inflates a row or
 * reuses one through its ViewHolder tag, fills the offer-wide fields (port, location, prepayment
 * terms, notes), then fills the fields of the lot at that position. Each row then gets a strip of
 * thumbnails from the image-collection entry at the same position, or a single placeholder when
 * there are none. Tapping a thumbnail opens ShowObjectAct with either the image path or the
 * placeholder's bytes.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.ImageTools;
import com.belbedex.taiyang.util.ImgList;
import com.belbedex.taiyang.util.ImgView;
import com.belbedex.taiyang.util.Utils;
import com.belbedex.taiyang.view.ShowObjectAct;

import java.util.ArrayList;

public class SpoGoodsDatails extends BaseAdapter {
	Context mContext;
	/**
	 * The whole offer: lots come from its todayOffer list, while port, location, premoney and
	 * notes are read from the offer itself and repeated on every row.
	 */
	SpotGoodsModel list;
	/**
	 * Its imglist is indexed by the same position as todayOffer, so entry n holds the pictures of
	 * lot n.
	 */
	ImgView image;
	DisplayImageOptions options;
	public SpoGoodsDatails(Context mContext, SpotGoodsModel list, ImgView image) {
		this.mContext = mContext;
		this.list = list;
		this.image=image;
		// Loading, empty-URI and failed images all show the same drawable, and results are cached
		// in memory and on disk so scrolling back to a row does not fetch again.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pig)
				.showImageForEmptyUri(R.drawable.pig).showImageOnFail(R.drawable.pig)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}
	@Override
	public int getCount() {
		// The row count is the number of lots, so the model and its todayOffer list must exist
		// before the adapter is attached.
		return list.todayOffer.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?0:list.todayOffer.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run once per inflated row rather than on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spotgoods_details, null);
			holder.factory_no = (TextView) convertView
					.findViewById(R.id.factory_nos);
			holder.products = (TextView) convertView
					.findViewById(R.id.products);
			holder.original_lands = (TextView) convertView
					.findViewById(R.id.original_lands);
			holder.unit_rice = (TextView) convertView
					.findViewById(R.id.unit_rice);
			holder.kucun = (TextView) convertView.findViewById(R.id.kucun);
			holder.mesh_point = (TextView) convertView
					.findViewById(R.id.mesh_point);
			holder.weight = (TextView) convertView.findViewById(R.id.weight);
			holder.ports = (TextView) convertView.findViewById(R.id.ports);
			holder.specification_one = (TextView) convertView.findViewById(R.id.specification_one);
			holder.specification_two = (TextView) convertView.findViewById(R.id.specification_two);
			holder.premoney_tv=(TextView) convertView.findViewById(R.id.premoney_tv);
			holder.notes=(TextView) convertView.findViewById(R.id.notes_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ports.setText(mContext.getResources().getString(R.string.ports)
				+ list.port);
		holder.mesh_point.setText(mContext.getResources().getString(
				R.string.mesh_point)
				+ list.location);
		String premoneystr=list.premoney;
		// Blank or whitespace-only prepayment text hides the view instead of showing a bare
		// heading; otherwise the heading and the value go on separate lines.
		if(premoneystr==null||premoneystr.trim().equals("")){
			holder.premoney_tv.setVisibility(View.GONE);
		}else{
			holder.premoney_tv.setText(mContext.getResources().getString(R.string.prepaidTerms)+"\n"+premoneystr);
		}
		String notesstr=list.notes;
		if(notesstr==null||notesstr.trim().equals("")){
			holder.notes.setVisibility(View.GONE);
		}else{
			holder.notes.setText(mContext.getResources().getString(R.string.note)+"\n"+notesstr);
		}
		// Each row shows its own lot
		{
			// position runs from 0 to getCount() - 1, so this lookup stays within the lot list.
			TodayOfferModel todayOfferModel = list.todayOffer.get(position);
			holder.factory_no.setText(mContext.getResources().getString(
					R.string.factory_nos)
					+ todayOfferModel.factoryno);
			holder.products.setText(mContext.getResources().getString(
					R.string.products)
					+ todayOfferModel.product);
			holder.original_lands.setText(mContext.getResources().getString(R.string.original_lands)+todayOfferModel.origin);
			// The price and the currency are joined with no separator after the label.
			holder.unit_rice.setText(mContext.getResources().getString(
					R.string.unit_rice)
					+ String.valueOf(todayOfferModel.unitprice)
					+ todayOfferModel.currency);
			// The stock count is followed by a space and the unit string, while the weight gets a
			// literal " T" suffix.
			holder.kucun.setText(mContext.getResources().getString(
					R.string.kucun)
					+ todayOfferModel.totalnumber
					+ " "
					+ mContext.getResources().getString(R.string.jian));
			holder.weight
					.setText(mContext.getResources().getString(R.string.weight)
							+ todayOfferModel.totalweight + " T");
			holder.specification_one.setText(mContext.getResources().getString(R.string.specification_one)+String.valueOf(todayOfferModel.standard1));
			// When the second specification's string form is empty, the line is cleared so that no
			// bare label remains from a reused row.
			if(String.valueOf(todayOfferModel.standard2).equals("")){
				holder.specification_two.setText("");
			}else{
				holder.specification_two.setText(mContext.getResources().getString(R.string.specification_two)+String.valueOf(todayOfferModel.standard2));
			}
		}
		// The per-position list is read only when the collection has entries; this needs imglist
		// to hold at least position + 1 entries, and an empty collection goes to the placeholder
		// branch.
		if(image.imglist.size()>0){
			LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.layout);
			// Recycled rows still hold the previous lot's thumbnails, so the layout is cleared
			// first; without this, pictures would pile up across binds.
			layout.removeAllViews();
			ArrayList<ImgList> imgs = image.imglist.get(position);
			if(imgs!=null&&imgs.size()>0){
			for(int i=0;i<imgs.size();i++){
				// Declared final so that the click listener below can capture it.
				final String path=imgs.get(i).path;
				View view = LayoutInflater.from(mContext).inflate(R.layout.baopan_detail_item,null);
				ImageView picture_one = (ImageView) view
						.findViewById(R.id.picture_one);
				// The image URL is the stored "productImgPath" preference used as a prefix,
				// followed by the relative path.
				ImageLoader.getInstance()
						.displayImage(
								Utils.getUserInfoPreference(mContext).getString("productImgPath", "")
										+ path, picture_one,
										options);
				picture_one.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ShowObjectAct.class);
						Bundle bundle = new Bundle();
						bundle.putString("show_type", "show_type_head");
						// The viewer gets the same prefixed path and loads the full image itself.
						bundle.putString(
								"path",
								Utils.getUserInfoPreference(mContext).getString(
										"productImgPath", "") 
										+ path);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				layout.addView(view);
			}
			}else{
				// The lot has no pictures, so the row gets a single thumbnail that uses the
				// fallback drawable as its background.
				layout=(LinearLayout) convertView.findViewById(R.id.layout);
				layout.removeAllViews();
				View view = LayoutInflater.from(mContext).inflate(R.layout.baopan_detail_item,null);
				ImageView picture_one = (ImageView) view
						.findViewById(R.id.picture_one);
				picture_one.setBackgroundResource(R.drawable.pig);
				picture_one.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The placeholder has no path, so the click turns the drawable into a
						// bitmap, then into bytes, and passes them under "head_byte" in place of
						// "path".
						Drawable img_drawable = mContext.getResources().getDrawable(R.drawable.pig);
						Bitmap drawableToBitmap = ImageTools.drawableToBitmap(img_drawable);
						byte[] bitmapToBytes = ImageTools.bitmapToBytes(drawableToBitmap);
						Intent intent = new Intent(mContext,
								ShowObjectAct.class);
						Bundle bundle = new Bundle();
						bundle.putString("show_type", "show_type_head");
						bundle.putByteArray("head_byte", bitmapToBytes);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				layout.addView(view);
			}
		}else{
			// The image collection is empty, so every row gets the same single-placeholder strip
			// as a lot without pictures.
			LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.layout);
			layout.removeAllViews();
			View view = LayoutInflater.from(mContext).inflate(R.layout.baopan_detail_item,null);
			ImageView picture_one = (ImageView) view
					.findViewById(R.id.picture_one);
			picture_one.setBackgroundResource(R.drawable.pig);
			picture_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable img_drawable = mContext.getResources().getDrawable(R.drawable.pig);
					Bitmap drawableToBitmap = ImageTools.drawableToBitmap(img_drawable);
					byte[] bitmapToBytes = ImageTools.bitmapToBytes(drawableToBitmap);
					Intent intent = new Intent(mContext,
							ShowObjectAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("show_type", "show_type_head");
					bundle.putByteArray("head_byte", bitmapToBytes);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			layout.addView(view);
		}
		return convertView;
	}

	/**
	 * Caches a row's text views so that rebinding a recycled row skips the lookups; the thumbnail
	 * layout is still looked up on every bind.
	 */
	static class ViewHolder {
		TextView factory_no;
		TextView products;
		TextView original_lands;
		TextView unit_rice;
		TextView kucun;
		TextView mesh_point;
		TextView weight;
		TextView ports;
		TextView specification_one;
		TextView specification_two;
		TextView premoney_tv;
		TextView notes;
	}
}
