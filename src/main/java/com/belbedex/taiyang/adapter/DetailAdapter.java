/*
 * Shows TodayOfferModel rows through a BaseAdapter: getCount reports the list size, or zero for a
 * null list, and getView inflates detail_item only when no recycled row is given, caching its
 * TextViews in a ViewHolder stored as the view's tag. Each row shows the product, the tariff
 * amount, the unit price less that tariff and the total price, each followed by the row's
 * currency.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.TodayOfferModel;
import com.belbedex.taiyang.util.SdfDateUtil;
import com.belbedex.taiyang.util.TariffUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends BaseAdapter {

	private List<TodayOfferModel> list = new ArrayList<TodayOfferModel>();
	private Context mContext;

	public DetailAdapter(Context mContext, List<TodayOfferModel> list) {
		this.mContext = mContext;

		this.list = list;
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.size();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; otherwise the holder saved in the tag is reused and
		// findViewById is skipped.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.detail_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.tariff = (TextView) convertView.findViewById(R.id.tariff);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.moneyusd = (TextView) convertView
					.findViewById(R.id.moneyusd);
			holder.moneyfrf = (TextView) convertView
					.findViewById(R.id.moneyfrf);
			holder.moneygbp = (TextView) convertView
					.findViewById(R.id.moneygbp);
			holder.moneyrmb = (TextView) convertView.findViewById(R.id.moneyrmb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).product);
		
		holder.tariff.setText(SdfDateUtil.bigdecimal(TariffUtil.getTariff(list.get(position).tariff))+list.get(position).currency);
		// The price is unitprice minus the tariff amount: with unitprice 12 and getTariff
		// returning 2, the text is bigdecimal's rendering of 10 followed by the currency.
		holder.price.setText(SdfDateUtil.bigdecimal(list.get(position).unitprice-TariffUtil.getTariff(list.get(position).tariff))+list.get(position).currency);
		if ("".equals(list.get(position).unitprice)||"0".equals(list.get(position).unitprice)||"null".equals(list.get(position).unitprice)) {
			holder.moneyrmb.setVisibility(View.GONE);
		}else{
			holder.moneyrmb.setText(mContext.getResources().getString(R.string.total_price)+"："+list.get(position).unitprice+list.get(position).currency);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView tariff;
		TextView price;
		TextView moneyusd;
		TextView moneyfrf;
		TextView moneygbp;
		TextView moneyrmb;
	}

}
