package com.evritor.funtion;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.evritor.appstore.AInstall;
import com.evritor.appstore.AppConfig;

/**
 * Hands a photo to the separate HD photo editor app.
 */
public class EditorFuns {
	/** The activity's onActivityResult sends the picked photo on under this code. */
	public static final int REQUEST_PICK_FOR_EDITOR = 305;

	/**
	 * When the editor is installed, picks a photo (request code 305); otherwise opens the
	 * editor's store page. view and extra are not needed.
	 */
	public static void freeEditor(Activity activity, View view, Object extra) {
		String pkg = AppConfig.getHDPhotoEditorPackage();
		if (AInstall.isInstalled(activity, pkg)) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			activity.startActivityForResult(pick, REQUEST_PICK_FOR_EDITOR);
		} else {
			new AInstall(activity).goTOAppGP(pkg, pkg);
		}
	}
}
