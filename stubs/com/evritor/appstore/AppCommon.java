// Stand-in for the app maker's cross-promotion service (not part of this project): there is no
// app-center server, so the menu is whatever a run's or a test's own code puts in appCenter.
package com.evritor.appstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppCommon {
	public static ObjAppControler appCenter = null;

	public ObjAppControler getMenuAppCenter(Context context) {
		return appCenter;
	}

	/** This app's own store page. */
	public static void gotoDetailApp(Activity activity) {
		gotoDetailApp(activity, activity.getPackageName());
	}

	/** The store page of the package: the store app, or the store's web page without it. */
	public static void gotoDetailApp(Activity activity, String packageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
