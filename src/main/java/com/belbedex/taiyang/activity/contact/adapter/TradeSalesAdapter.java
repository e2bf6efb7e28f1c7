/*
 * Grid adapter that turns an array of city names into tradesales_item cells, one per element, with
 * the index as the item id.
 */
package com.belbedex.taiyang.activity.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbedex.taiyang.R;

/**
 * 销售网点的城市格子
 */
public class TradeSalesAdapter extends BaseAdapter {
	private Context context;
	private String[] cities;

	public TradeSalesAdapter(Context context, String[] cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// The array is read directly, so it must not be null; an empty array gives an empty grid.
		return cities.length;
	}

	@Override
	public Object getItem(int position) {
		return cities[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell only has its text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tradesales_item, null);
		}
		((TextView) convertView.findViewById(R.id.textview)).setText(cities[position]);
		return convertView;
	}
}
