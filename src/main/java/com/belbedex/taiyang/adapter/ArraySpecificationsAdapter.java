/*
 * Supplies text rows to the AbstractWheelTextAdapter base from a StandardModel's standard list:
 * the count is that list's size and each row's text is the string at the same index, so the model
 * and its list must be non-null.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.StandardModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

public class ArraySpecificationsAdapter<T> extends AbstractWheelTextAdapter {

	private StandardModel list;

	public ArraySpecificationsAdapter(Context context, StandardModel list) {

		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.standard.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.standard.size() >= 0 ? list.standard.size() : 0;
	}

}
