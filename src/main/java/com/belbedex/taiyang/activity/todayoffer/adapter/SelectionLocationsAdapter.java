/*
 * Supplies a wheel picker with the strings in a LocationModel's locationList, reading the text at
 * each wheel index and reporting the list size as the item count.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.LocationModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

public class SelectionLocationsAdapter<T> extends AbstractWheelTextAdapter {

	private LocationModel list;

	public SelectionLocationsAdapter(Context context, LocationModel list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.locationList.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.locationList.size() > 0 ? list.locationList.size() : 0;
	}

}
