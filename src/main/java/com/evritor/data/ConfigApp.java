package com.evritor.data;

import android.os.Environment;

public class ConfigApp {

	public static final String ID_FRAME = "ID_FRAME";
	public static final String ID_LAYOUT = "ID_LAYOUT";
	public static final String NUM_SLOT = "NUM_SLOT";
	public static final String LIST_PHOTO = "LIST_PHOTO";
	public static final String KEY_APPLYALLTEXT = "KEY_APPLYALLTEXT";
	/**
	 * Default frame count; the constants above are string keys.
	 */
	public static final int DEFAULT_COUNT_FRAME = 70;
	// ads
	public static final String KeyAdmob = "YOUR_ADMOB_AD_UNIT_ID";
	public static final String AdBuddizID = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
	public static final String KEYStartApp_AppId = "YOUR_STARTAPP_APP_ID";

	// folder
	public static final String FOLDERRESOURCE = "ExampleMaker Photos";
	public static final String PATHSHORT = "Store/Pictures/" + FOLDERRESOURCE;
	/**
	 * Built once when the class loads, from the external storage root. It ends with a slash so a
	 * file name can be appended directly.
	 */
	public static final String FOLDERSDCARDIMAGE = Environment
			.getExternalStorageDirectory().toString() + "/Pictures/" + FOLDERRESOURCE + "/";
	public static final String FOLDERSDCARD = Environment.getExternalStorageDirectory().toString() + "/";
	/** The camera's temp folder; the temp file in it is "temp.jpg". */
	public static final String SDCARD_TEMP_FILE = FOLDERSDCARD + "Android/temp/";

	// Base URL of the server that holds the frame and sticker pictures: a folder served on this machine
	public static final String BASE_URL = "http://127.0.0.1:8765/";

}
