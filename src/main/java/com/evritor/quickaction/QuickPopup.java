package com.evritor.quickaction;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evritor.funtion.ConvestUnity;

/**
 * What QuickAction and QuickActionFont share: a scrolling list of rows (icon and text) in a
 * PopupWindow shown under its anchor.
 */
abstract class QuickPopup {
	final Activity mActivity;
	private final LinearLayout mTrack;
	private final FrameLayout mScroller;
	private final PopupWindow mWindow;

	/** orientation is a LinearLayout orientation: 1 (vertical) lists the rows top to bottom. */
	QuickPopup(Activity activity, int orientation) {
		mActivity = activity;
		mTrack = new LinearLayout(activity);
		mTrack.setOrientation(orientation);
		if (orientation == LinearLayout.HORIZONTAL) {
			mScroller = new HorizontalScrollView(activity);
		} else {
			mScroller = new ScrollView(activity);
		}
		mScroller.addView(mTrack);

		mWindow = new PopupWindow(mScroller, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
	}

	/** Adds a row; typeface null keeps the default one. */
	void addRow(String text, int iconRes, Typeface typeface) {
		final int pos = mTrack.getChildCount();
		int pad = (int) ConvestUnity.getDP(mActivity, 10);

		TextView row = new TextView(mActivity);
		row.setText(text);
		row.setTextColor(Color.BLACK);
		row.setTextSize(18);
		if (typeface != null) {
			row.setTypeface(typeface);
		}
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		row.setCompoundDrawablePadding(pad);
		row.setPadding(pad * 2, pad, pad * 2, pad);
		row.setBackgroundResource(android.R.drawable.list_selector_background);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRowClick(pos)) {
					mWindow.dismiss();
				}
			}
		});
		mTrack.addView(row);
	}

	/** Called when row pos is tapped; returns true when the popup should close. */
	abstract boolean onRowClick(int pos);

	/** Shows the list under the anchor (above it when there is more room there). */
	public void show(View anchor) {
		// A long list gets no taller than the room beside the anchor, and scrolls.
		mScroller.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mWindow.setHeight(Math.min(mScroller.getMeasuredHeight(), mWindow.getMaxAvailableHeight(anchor)));
		mWindow.showAsDropDown(anchor);
	}
}
