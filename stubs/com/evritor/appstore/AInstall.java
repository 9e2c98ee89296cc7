// Stand-in for the app maker's install helper (not part of this project): store pages and
// installed-app checks.
package com.evritor.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AInstall {
	private final Activity activity;

	public AInstall(Activity activity) {
		this.activity = activity;
	}

	/** Opens the store page of packageName (packageId is the store's id for it, unused here). */
	public void goTOAppGP(String packageName, String packageId) {
		AppCommon.gotoDetailApp(activity, packageName);
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
