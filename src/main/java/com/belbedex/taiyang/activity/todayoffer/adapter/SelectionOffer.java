/*
 * Shows each ClaimProbModel's val text on a wheel picker, one item per list entry; the list is
 * held by reference, so later changes to it show on the next read.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 传过来的条件
 * 
 * 
 */
public class SelectionOffer<T> extends AbstractWheelTextAdapter {
	private List<ClaimProbModel> list;

	/**
	 * Constructor
	 */
	public SelectionOffer(Context context, List<ClaimProbModel> list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index).val;
	}

	@Override
	public int getItemsCount() {
		return list.size() > 0 ? list.size() : 0;
	}

}
