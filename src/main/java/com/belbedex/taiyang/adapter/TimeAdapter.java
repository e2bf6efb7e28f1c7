/*
 * Timeline list for logistics messages: each row shows one TimeMsgModel's post time and content.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.TimeMsgModel;

import java.util.ArrayList;

/**
 * 物流消息时间轴：每行一条消息的时间和内容
 */
public class TimeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TimeMsgModel> list;

	public TimeAdapter(Context context, ArrayList<TimeMsgModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; both texts are set every time, so
			// reused rows never show stale values.
			convertView = LayoutInflater.from(context).inflate(R.layout.timemsg, null);
		}
		((TextView) convertView.findViewById(R.id.data)).setText(list.get(position).posttime);
		((TextView) convertView.findViewById(R.id.content)).setText(list.get(position).content);
		return convertView;
	}
}
