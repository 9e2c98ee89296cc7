package com.evritor.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// Rows are single TextViews showing getItemText
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	// Text size in sp
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(0xff222222);
		view.setTextSize(textSize);
		view.setGravity(Gravity.CENTER);
		// One line, not setSingleLine: a single-line row scrolls its text into view only once attached
		view.setLines(1);
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			// A measured TextView reads its LayoutParams when its text changes
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	public abstract CharSequence getItemText(int index);
}
