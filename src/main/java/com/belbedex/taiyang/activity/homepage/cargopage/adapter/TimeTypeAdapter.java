/*
 * Shows a list of maps as rows, each with a label taken from the "item_tv" entry and an image
 * whose background marks the "item_cb" flag as chosen or not; the caller supplies the row layout.
 */
package com.belbedex.taiyang.activity.homepage.cargopage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedex.taiyang.R;

import java.util.HashMap;
import java.util.List;

public class TimeTypeAdapter extends BaseAdapter {
	
	//编辑 部分adapter
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Kept as the caller's own list, not a copy, so the counts and rows follow whatever that list
	 * holds.
	 */
	private List<HashMap<String, Object>> list = null;
	private int resource;
	
	
	/**
	 * The layout in mRresource must contain views with the ids tv_zxing_sectionname and
	 * item_cb_section_iv, which getView looks up.
	 */
	public TimeTypeAdapter(Context context,List<HashMap<String, Object>> list,int mRresource){
		this.context = context;
		this.list = list;
		this.resource = mRresource;
		inflater = LayoutInflater.from(context);
	}
	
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vieholde = null;
		// always true: a new holder is built for every call
		if (vieholde == null) {
			vieholde = new ViewHolder();
			
			// A recycled row is reused, and a new one is inflated only when none is passed in.
			if(convertView == null){
			 convertView = inflater.inflate(resource,null); 
			}
			
			vieholde.tv = (TextView)convertView.findViewById(R.id.tv_zxing_sectionname);
			vieholde.cb = (ImageView) convertView.findViewById(R.id.item_cb_section_iv);
			convertView.setTag(vieholde);
		} else {
			vieholde = (ViewHolder)convertView.getTag();
		}
		HashMap<String,Object> map = list.get(position);
		if (map != null) {
			vieholde.tv.setText((String) map.get("item_tv"));
		}
		Boolean ischecked = (Boolean) map.get("item_cb");
		// Both branches set a background, so a recycled row never keeps the previous row's mark.
		if (ischecked) {
			vieholde.cb.setBackgroundResource(R.drawable.bnt_right_red);
		}else {
			vieholde.cb.setBackgroundResource(R.drawable.bnt_right_kong);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView tv = null;
		public ImageView cb = null;
	}
}
