// Stand-in for the app maker's ad service (not part of this project): it shows no ads.
package com.evritor.ads;

import android.app.Activity;

public class MobicoreControl {
	public static void init(Activity activity) {
	}

	public static void showPopupExit(Activity activity) {
	}

	public static void showSticker(Activity activity, boolean show) {
	}
}
