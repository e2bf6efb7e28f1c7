/*
 * Base for wheel adapters whose items are single lines of text: subclasses supply getItemText and
 * the item count, and this class builds or reuses centered TextViews to show them. Data set
 * observers are only kept in a list here; nothing in this class notifies them.
 */
package com.belbedex.taiyang.time;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字适配器：每一项是一行文字，由子类的 getItemText 给出
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Reuses the recycled view only when it is a TextView; any other view is replaced by a new
		// one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		// Indexes outside 0 to count - 1 render blank, so the wheel can ask for positions past
		// either end without failing.
		view.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		view.setText("");
		return view;
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(16);
		// Padding is in pixels and text size in sp, as these TextView calls take them.
		view.setPadding(0, 12, 0, 12);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
