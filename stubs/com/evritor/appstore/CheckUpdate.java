// Stand-in for the app maker's app-center check (not part of this project): asks AppCommon for the
// menu in the background and reports it on the main thread.
package com.evritor.appstore;

import android.app.Activity;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.AdvancedAsyncTaskCancelTimer;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public class CheckUpdate extends AdvancedAsyncTask<String, Void, ObjAppControler> {
	public interface ReadyListener {
		void onLoadDone(ObjAppControler appControler);
	}

	private final Activity activity;
	private final ReadyListener readyListener;

	public CheckUpdate(Activity activity, ReadyListener readyListener, AdvancedAsyncTaskCancelTimer timer) {
		super(QueuePriority.HIGH, ThreadPriority.HIGH, timer);
		this.activity = activity;
		this.readyListener = readyListener;
	}

	@Override
	protected ObjAppControler doInBackground(String... params) {
		return new AppCommon().getMenuAppCenter(activity);
	}

	@Override
	protected void onPostExecute(ObjAppControler result) {
		readyListener.onLoadDone(result);
	}
}
