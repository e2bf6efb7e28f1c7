/*
 * Adapter for a list of SpotGoodsModel orders, each shown as a company_item row with its number,
 * status, port, a check box and one text line per entry in its todayOffer list. Check box state is
 * read from the static isSelected map keyed by row position. The constructor replaces that map
 * with an empty one, so each new adapter starts with nothing checked, and all instances share
 * whichever map was created last.
 */
package com.belbedex.taiyang.activity.findcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.SpotGoodsModel;
import com.belbedex.taiyang.model.TodayOfferModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物流找车的订单列表，一次只选中一个订单
 */
public class CompanyAdapter extends BaseAdapter {
	/** 每行是否选中，按行号 */
	public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<SpotGoodsModel> list;
	private Context context;

	public CompanyAdapter(List<SpotGoodsModel> list, Context context) {
		this.list = list;
		this.context = context;
		// 新的列表重新记录选中状态
		isSelected = new HashMap<Integer, Boolean>();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.company_item, null);
		}
		SpotGoodsModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.offerno)).setText(model.offerno);
		((TextView) convertView.findViewById(R.id.statusname)).setText(model.statusname);
		((TextView) convertView.findViewById(R.id.port)).setText(context.getString(R.string.ports) + model.port);
		((CheckBox) convertView.findViewById(R.id.check)).setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		LinearLayout one = (LinearLayout) convertView.findViewById(R.id.one);
		// The row may be recycled, so the old offer lines are removed before this model's lines
		// are added; otherwise lines from other rows would pile up.
		one.removeAllViews();
		// Each line joins factory number, product, standard, piece count and weight. A null field
		// prints as the text null.
		for (TodayOfferModel offer : model.todayOffer) {
			TextView line = new TextView(context);
			line.setText(offer.factoryno + "  " + offer.product + "  " + offer.standard1 + "  " + offer.totalnumber
					+ "件/" + offer.totalweight + "吨");
			one.addView(line);
		}
		return convertView;
	}
}
