/*
 * Builds a popup menu with two items under an anchor view and routes each tap by its action id:
 * rate opens the app's detail page, and more apps starts AppStoActivity.
 */
package com.evritor.funtion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evritor.appstore.AppCommon;
import com.evritor.main.AppStoActivity;
import com.evritor.memecreator.R;
import com.evritor.quickaction.ActionItem;
import com.evritor.quickaction.QuickAction;

/**
 * The home screen's menu.
 */
public class MenuFuns {
	private static final int ID_REVIEW = 1;
	private static final int ID_MOREAPP = 2;

	/** Shows rate-this-app and more-apps under the view. */
	public static void showMenu(final Activity activity, View anchor) {
		// 1 is the vertical LinearLayout orientation, so the items are listed top to bottom.
		QuickAction menu = new QuickAction(activity, 1);
		menu.addActionItem(new ActionItem(ID_REVIEW, R.string.Review, R.drawable.f_review));
		menu.addActionItem(new ActionItem(ID_MOREAPP, R.string.MoreApp, R.drawable.ico_gift));
		menu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// This goes by action id, not by pos, so reordering the addActionItem calls
				// changes nothing here.
				if (actionId == ID_REVIEW) {
					AppCommon.gotoDetailApp(activity);
				} else if (actionId == ID_MOREAPP) {
					activity.startActivity(new Intent(activity, AppStoActivity.class));
				}
			}
		});
		menu.show(anchor);
	}
}
