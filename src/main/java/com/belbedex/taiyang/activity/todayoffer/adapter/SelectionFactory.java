/*
 * Supplies a wheel picker with the factory names in a FactorysModel: getItemText returns the name
 * at the wheel index, and getItemsCount reports the list's size, 0 when empty.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.FactorysModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

/**
 * 工厂
 * 
 * 
 */
public class SelectionFactory<T> extends AbstractWheelTextAdapter {
	private FactorysModel list;

	/**
	 * Constructor
	 */
	public SelectionFactory(Context context, FactorysModel list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.factorys.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.factorys.size() > 0 ? list.factorys.size() : 0;
	}

}
