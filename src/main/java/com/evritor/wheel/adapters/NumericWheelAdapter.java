/*
 * Item index i shows minValue + i, so min 1 and max 12 give 12 rows, reading 1 to 12.
 */
package com.evritor.wheel.adapters;

import android.content.Context;

// The whole numbers from min to max
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
