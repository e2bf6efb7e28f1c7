/*
 * Shows a list of logistics quotes, one row per LogisticsOfferModel, with origin, destination,
 * quotation and a remarks line. Row views are reused, and each keeps its ViewHolder as the view
 * tag.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.LogisticsOfferModel;

import java.util.List;

/**
 * 物流报价列表
 * 
 */
public class LogisticsOfferAdapter extends BaseAdapter {

	List<LogisticsOfferModel> list;
	Context mContext;

	public LogisticsOfferAdapter(List<LogisticsOfferModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The count comes straight from list, so the list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its holder stored in the tag; a reused row gets its holder
		// back, so findViewById runs once per view.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_logistics_offer_layout, null);

			holder.start_tv = (TextView) convertView.findViewById(R.id.start_tv);
			holder.end_tv = (TextView) convertView.findViewById(R.id.end_tv);
			holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.note_tv = (TextView) convertView.findViewById(R.id.note_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.start_tv.setText(list.get(position).origin);
		holder.end_tv.setText(list.get(position).destination);
		holder.price_tv.setText(list.get(position).quotation);
		// The remarks label is always shown, and the remark text is appended unless it is null,
		// blank, "null" or "NULL". Both branches set the text, so a reused row never keeps an
		// earlier row's remark.
		if(list.get(position).remark != null && !list.get(position).remark.trim().equals("") &&
				!list.get(position).remark.trim().equals("null") && !list.get(position).remark.trim().equals("NULL"))
		holder.note_tv.setText(mContext.getResources().getString(R.string.remarks) + "" + list.get(position).remark);
		else 
			holder.note_tv.setText(mContext.getResources().getString(R.string.remarks));
		return convertView;
	}

	/**
	 * Caches the four text views of one row so a reused view skips the lookups.
	 */
	static class ViewHolder {
		/** 起始地 */
		public TextView start_tv;
		/** 目的地 */
		public TextView end_tv;
		/** 批发报价 */
		public TextView price_tv;
		/** 备注 */
		public TextView note_tv;
		
	}

}
