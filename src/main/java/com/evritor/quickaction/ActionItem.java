package com.evritor.quickaction;

/**
 * One entry of a QuickAction: an id handed back on tap, a title and an icon.
 */
public class ActionItem {
	final int actionId;
	final int titleRes;
	final int iconRes;
	boolean sticky = false;

	public ActionItem(int actionId, int titleRes, int iconRes) {
		this.actionId = actionId;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	/** A sticky item leaves the popup open after it is tapped. */
	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
