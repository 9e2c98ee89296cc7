package com.evritor.quickaction;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu beside an anchor view. Tapping an item calls the listener, then closes the popup
 * unless the item is sticky.
 */
public class QuickAction extends QuickPopup {
	private final List<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mListener;

	public QuickAction(Activity activity, int orientation) {
		super(activity, orientation);
	}

	public void addActionItem(ActionItem item) {
		mItems.add(item);
		addRow(mActivity.getString(item.titleRes), item.iconRes, null);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	@Override
	boolean onRowClick(int pos) {
		ActionItem item = mItems.get(pos);
		if (mListener != null) {
			mListener.onItemClick(this, pos, item.actionId);
		}
		return !item.sticky;
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
