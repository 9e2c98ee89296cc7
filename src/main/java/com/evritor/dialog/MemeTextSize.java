/*
 * Picks a base text size from the screen's size class and scales it by a numbered step.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.content.res.Configuration;

public class MemeTextSize {
	public static int cv(Activity mActivity, int type) {
		// Types 1 to 5 scale the base by 1/2, 2/3, 1, 3/2 and 2 with integer division, others give
		// the base; a normal screen's 14 with type 2 gives 28/3 = 9.
		return type == 1 ? getTS(mActivity) / 2
				: type == 2 ? getTS(mActivity) * 2 / 3
						: type == 3 ? getTS(mActivity)
								: type == 4 ? getTS(mActivity) * 3 / 2 : type == 5 ? getTS(mActivity) * 2
										: getTS(mActivity);
	}

	public static int getTS(Activity mActivity) {
		// Stays 14 when no size class below matches.
		int s = 14;
		Configuration config = mActivity.getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			s = 40;
		}
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			s = 30;
		}
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			s = 14;
		}
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			s = 12;
		}
		return s;
	}
}
