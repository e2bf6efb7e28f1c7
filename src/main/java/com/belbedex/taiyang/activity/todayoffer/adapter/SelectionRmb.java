/*
 * Shows the content text of each ClaimProbModel on a wheel picker; getItemsCount returns the list
 * size, so the wheel has exactly one item per list entry.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 地区人民币选择
 * 
 * 
 */
public class SelectionRmb<T> extends AbstractWheelTextAdapter {
	private List<ClaimProbModel> list;

	/**
	 * Constructor
	 */
	public SelectionRmb(Context context, List<ClaimProbModel> list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index).content;
	}

	@Override
	public int getItemsCount() {
		return list.size() > 0 ? list.size() : 0;
	}

}
