/*
 * Shows each ClaimProbModel's content text on a wheel picker, one item per list entry; an index
 * past the list's end throws IndexOutOfBoundsException from the list.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 口岸
 * 
 * 
 */
public class SelectionPort<T> extends AbstractWheelTextAdapter {
	private List<ClaimProbModel> list;

	/**
	 * Constructor
	 */
	public SelectionPort(Context context, List<ClaimProbModel> list) {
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
