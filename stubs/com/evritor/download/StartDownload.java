// Stand-in for the app maker's download helper (not part of this project): queues the file on
// Android's DownloadManager.
package com.evritor.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class StartDownload {
	/** Saves url into folder under its own file name; className names the screen that asked. */
	public void startDownload(Activity activity, String url, String folder, String className) {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDestinationUri(Uri.fromFile(new File(folder, uri.getLastPathSegment())));
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}
}
