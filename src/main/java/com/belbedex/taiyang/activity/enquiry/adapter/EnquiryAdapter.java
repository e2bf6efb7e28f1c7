/*
 * Adapter for the enquiry list: each InquiryListModel becomes a myenquiry_item row with its
 * fields, an optional reply line and a check box. Checked state lives on each model's
 * isSelectFalg, while check box visibility is kept per position in the public visiblecheck map
 * that callers fill. checkAll and delcheckAll set every model's flag and then redraw.
 */
package com.belbedex.taiyang.activity.enquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.InquiryListModel;

import java.util.HashMap;
import java.util.List;

/**
 * 我的询盘列表：编辑时每行显示勾选框
 */
public class EnquiryAdapter extends BaseAdapter {
	private List<InquiryListModel> list;
	private Context mContext;
	/** 各行勾选框的可见性；没有记录的行（后来加载的页）不显示 */
	public HashMap<Integer, Integer> visiblecheck = new HashMap<Integer, Integer>();

	public EnquiryAdapter(List<InquiryListModel> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getView and the check-all methods still need a
		// non-null list.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myenquiry_item, null);
		}
		InquiryListModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.product)).setText(model.product);
		((TextView) convertView.findViewById(R.id.country)).setText(model.country);
		((TextView) convertView.findViewById(R.id.factoryno)).setText(model.factoryno);
		((TextView) convertView.findViewById(R.id.number)).setText(model.number + (model.unit == null ? "" : model.unit));
		((TextView) convertView.findViewById(R.id.price)).setText(model.price);
		((TextView) convertView.findViewById(R.id.remark)).setText(model.remark);
		((TextView) convertView.findViewById(R.id.posttime)).setText(model.posttime);
		TextView reply = (TextView) convertView.findViewById(R.id.reply);
		// The reply line is hidden when comment is null, but its text is set either way.
		reply.setVisibility(model.comment == null ? View.GONE : View.VISIBLE);
		reply.setText(mContext.getResources().getString(R.string.reply) + ":" + model.comment);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
		check.setChecked(model.isSelectFalg);
		Integer visibility = visiblecheck.get(position);
		// Map values are View visibility constants, and a position with no entry hides the box.
		// For example, rows 0 to 9 stored as VISIBLE and row 10 absent means row 10 shows no box.
		check.setVisibility(visibility == null ? View.GONE : visibility);
		return convertView;
	}

	/**
	 * The models themselves are changed, so the marks survive scrolling, and getView picks them up
	 * after notifyDataSetChanged.
	 */
	public void checkAll() {
		for (InquiryListModel model : list) {
			model.isSelectFalg = true;
		}
		notifyDataSetChanged();
	}

	public void delcheckAll() {
		for (InquiryListModel model : list) {
			model.isSelectFalg = false;
		}
		notifyDataSetChanged();
	}
}
