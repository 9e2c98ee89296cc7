package com.evritor.quickaction;

import android.app.Activity;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of fonts beside an anchor view, each name written in its own font. Tapping one
 * calls the listener and closes the popup.
 */
public class QuickActionFont extends QuickPopup {
	private final List<ActionItemFont> mItems = new ArrayList<ActionItemFont>();
	private OnActionItemFontClickListener mListener;

	public QuickActionFont(Activity activity, int orientation) {
		super(activity, orientation);
	}

	public void addActionItemFont(ActionItemFont item) {
		mItems.add(item);
		addRow(item.getTitleStr(), item.iconRes,
				Typeface.createFromAsset(mActivity.getAssets(), item.getFont()));
	}

	public ActionItemFont getActionItemFont(int pos) {
		return mItems.get(pos);
	}

	public void setOnActionItemFontClickListener(OnActionItemFontClickListener listener) {
		mListener = listener;
	}

	@Override
	boolean onRowClick(int pos) {
		if (mListener != null) {
			mListener.onItemClick(this, pos, mItems.get(pos).actionId);
		}
		return !mItems.get(pos).sticky;
	}

	public interface OnActionItemFontClickListener {
		void onItemClick(QuickActionFont source, int pos, int actionId);
	}
}
