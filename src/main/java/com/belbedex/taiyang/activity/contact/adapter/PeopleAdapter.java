/*
 * List adapter that builds one people_item row per index across three parallel string arrays,
 * binding the role, name and phone found at the same position.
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
 * 联系人列表：职务、姓名、电话
 */
public class PeopleAdapter extends BaseAdapter {
	private Context context;
	private String[] roles;
	private String[] names;
	private String[] phones;

	public PeopleAdapter(Context context, String[] roles, String[] names, String[] phones) {
		this.context = context;
		this.roles = roles;
		this.names = names;
		this.phones = phones;
	}

	@Override
	public int getCount() {
		// The count comes from names alone, so roles and phones must be at least as long, or
		// getView throws on the extra rows.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and all three text fields are overwritten below, so
		// no stale text remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.people_item, null);
		}
		((TextView) convertView.findViewById(R.id.lianluo)).setText(roles[position]);
		((TextView) convertView.findViewById(R.id.name)).setText(names[position]);
		((TextView) convertView.findViewById(R.id.phone)).setText(phones[position]);
		return convertView;
	}
}
