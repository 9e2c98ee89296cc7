// Stand-in for the app maker's cross-promotion menu entry (not part of this project): the app the
// home screen's "more" button opens.
package com.evritor.appstore;

public class ObjAppMenu {
	private final String packageName;

	public ObjAppMenu(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
