/*
 * Small helpers over file paths: checking that a file exists, deleting it, passing it to the media
 * scanner, and turning a Uri into a path. getPathFromURI reads a file Uri directly and asks the
 * content resolver for the image DATA column otherwise.
 */
package com.evritor.funtion;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileControl {

	public static boolean isExistingFile(String path) {
		return new File(path).exists();
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/** Lets the media scanner add (or drop) the file. */
	public static void scanFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/** The file path behind a file or content Uri, null when there is none. */
	public static String getPathFromURI(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path, so no query is made.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Only the DATA column is asked for; a provider without it gives index -1, which
			// leaves path null.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			// Any failure of the query counts as no path.
			path = null;
		} finally {
			// The cursor is closed on every way out, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
}
