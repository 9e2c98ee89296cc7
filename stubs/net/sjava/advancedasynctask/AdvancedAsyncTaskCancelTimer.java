// Stand-in for the AdvancedAsyncTask library's cancel timer, which no registry serves: cancels a
// task still running when its time is up.
package net.sjava.advancedasynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class AdvancedAsyncTaskCancelTimer {
	private final long millisInFuture;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** countDownInterval is the library's tick; a plain cancel needs no ticks. */
	public AdvancedAsyncTaskCancelTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
	}

	void arm(final AsyncTask<?, ?, ?> task) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (task.getStatus() != AsyncTask.Status.FINISHED) {
					task.cancel(true);
				}
			}
		}, millisInFuture);
	}
}
