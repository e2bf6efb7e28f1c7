/*
 * Supplies a wheel picker with the origin strings of an OriginModel: the item text is read by
 * wheel index and the count is the list's size, 0 when empty.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.OriginModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

/**
 * 产地
 * 
 * 
 */
public class SelectionOrigins<T> extends AbstractWheelTextAdapter {

	private OriginModel list;

	/**
	 * Constructor
	 */
	public SelectionOrigins(Context context, OriginModel list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.origin.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.origin.size() > 0 ? list.origin.size() : 0;
	}

}
