// Stand-in for the app maker's cross-promotion settings (not part of this project).
package com.evritor.appstore;

public class AppConfig {
	/** The listing the home screen's "more" button opens before any menu is loaded. */
	public static final String APP_MEME = "com.evritor.memecreator";
	/** Preference key the home screen clears on every start. */
	public static final String KEY_CLASS = "KEY_CLASS";

	public static String getHDPhotoEditorName() {
		return "HD Photo Editor";
	}

	public static String getHDPhotoEditorPackage() {
		return "com.evritor.hdphotoeditor";
	}
}
