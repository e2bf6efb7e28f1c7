/*
 * Supplies text rows to the AbstractWheelTextAdapter base from a list of ClaimProbModel entries:
 * getItemsCount gives the list size and getItemText returns the content string of the entry at
 * that index.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.ClaimProbModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

import java.util.List;

public class ArrayOrderAdapter<T> extends AbstractWheelTextAdapter {

	private List<ClaimProbModel> list;

	public ArrayOrderAdapter(Context context,List<ClaimProbModel> list) {

		super(context);
		this.list=list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index).content;
	}

	@Override
	public int getItemsCount() {
		
		return list.size();
	}

}
