/*
 * Wheel adapter for a closed integer range: item i shows min + i, formatted with the optional
 * format string and followed by the label.
 */
package com.belbedex.taiyang.time;

import android.content.Context;

/**
 * 数字滚轮：第 i 项为 min + i，可带格式和单位（年、月、日）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = minValue + index;
		// e.g. min 1, format "%02d" and label " h": index 2 shows "03 h"; without a format it
		// would show "3 h".
		return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so a range of 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}
}
