/*
 * Shows a list of names as grid cells with an extra "all" cell in front, so cell i shows
 * names.get(i - 1) and the count is the size plus one. setSeclection marks one cell, which is
 * drawn as selected the next time that cell is bound in getView.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.OriginModel;

import java.util.List;

/**
 * 筛选格子：第0格为“全部”，第 i 格为第 i-1 个选项；选中的格子高亮
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;
	/**
	 * -1 means no cell is highlighted; a new value shows only when cells are next bound in
	 * getView.
	 */
	private int selection = -1;

	public GridAdapter(Context context, OriginModel origins) {
		this(context, origins.origin);
	}

	protected GridAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	public void setSeclection(int position) {
		selection = position;
	}

	@Override
	public int getCount() {
		return names.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Cell 0 yields an empty string while getView shows the localized "all" label; e.g. with
		// three names, cell 3 returns names.get(2).
		return position == 0 ? "" : names.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
		tv.setText(position == 0 ? context.getString(R.string.whole) : names.get(position - 1));
		tv.setSelected(position == selection);
		return convertView;
	}
}
