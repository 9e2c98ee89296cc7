package com.evritor.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	// The row view of the item; convertView is an earlier row of this adapter to reuse, or null.
	// The wheel is no ViewGroup and passes null as parent.
	View getItem(int index, View convertView, ViewGroup parent);

	CharSequence getItemText(int index);
}
