/*
 * Supplies a wheel picker with the product strings in a ProductsModel, reading the text at each
 * wheel index and reporting the list size, 0 when empty, as the count.
 */
package com.belbedex.taiyang.activity.todayoffer.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.ProductsModel;
import com.belbedex.taiyang.time.AbstractWheelTextAdapter;

/**
 * 品种
 * 
 * 
 */
public class SelectionProducts<T> extends AbstractWheelTextAdapter {
	private ProductsModel list;

	/**
	 * Constructor
	 */
	public SelectionProducts(Context context, ProductsModel list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.products.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.products.size() > 0 ? list.products.size() : 0;
	}
}
