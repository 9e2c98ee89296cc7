// Stand-in for the app maker's cross-promotion menu (not part of this project): holds the lists
// it is made from.
package com.evritor.appstore;

import android.app.Activity;

import java.util.List;

public class ObjAppControler {
	private final List<ObjApps> listAds;
	private final List<ObjApps> listAdsFull;
	private final ObjAppMenu memeApp;

	public ObjAppControler(List<ObjApps> listAds, List<ObjApps> listAdsFull, ObjAppMenu memeApp) {
		this.listAds = listAds;
		this.listAdsFull = listAdsFull;
		this.memeApp = memeApp;
	}

	public List<ObjApps> getListAdsApp(Activity activity) {
		return listAds;
	}

	public List<ObjApps> getListAdsAppFull(Activity activity) {
		return listAdsFull;
	}

	public ObjAppMenu getMemeApp(Activity activity) {
		return memeApp;
	}
}
