// Stand-in for the AdvancedAsyncTask library, which no registry serves: Android's AsyncTask does
// the work, and the task's cancel timer is armed when it starts.
package net.sjava.advancedasynctask;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class AdvancedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private final AdvancedAsyncTaskCancelTimer cancelTimer;

	/**
	 * The priorities are taken as callers give them; AsyncTask's pool runs the tasks in the order
	 * they come, on its own background threads.
	 */
	public AdvancedAsyncTask(QueuePriority queuePriority, ThreadPriority threadPriority,
			AdvancedAsyncTaskCancelTimer cancelTimer) {
		this.cancelTimer = cancelTimer;
	}

	public static Executor getThreadPoolExecutor() {
		return AsyncTask.THREAD_POOL_EXECUTOR;
	}

	// Runs on the main thread as the task starts (executeOnExecutor is final).
	@Override
	protected void onPreExecute() {
		if (cancelTimer != null) {
			cancelTimer.arm(this);
		}
	}
}
