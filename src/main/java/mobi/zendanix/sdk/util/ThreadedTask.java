/*
 * Runs a subclass's doInBackground on a shared cached thread pool and hands progress values and
 * the final result back through a Handler, so onProgressUpdate and onPostExecute run on the thread
 * whose Looper the task was created on. execute calls onPreExecute on the caller's thread, then
 * submits a Worker. The Worker moves status from RUNNING to FINISHED around doInBackground before
 * it posts the result message.
 */
package mobi.zendanix.sdk.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadedTask<Params, Progress, Result> implements
		Handler.Callback {
	private static final ExecutorService THREAD_POOL = Executors
			.newCachedThreadPool();

	private static final int MESSAGE_POST_PROGRESS = 0x1;
	private static final int MESSAGE_POST_RESULT = 0x2;

	/**
	 * Written by the pool thread and read by callers of getStatus, hence volatile.
	 */
	private volatile Status status = Status.PENDING;

	/**
	 * Bound to the creating thread's Looper, so a task must be constructed on a thread that has
	 * one, typically the main thread.
	 */
	private Handler handler = new Handler(this);

	public enum Status {
		FINISHED, PENDING, RUNNING
	}

	public final Status getStatus() {
		return status;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {

	}

	protected void onPostExecute(Result result) {

	}

	protected void onProgressUpdate(Progress... values) {

	}

	public final ThreadedTask<Params, Progress, Result> execute(
			Params... params) {
		onPreExecute();
		THREAD_POOL.execute(new Worker(params));
		return this;
	}

	protected final void publishProgress(Progress... values) {
		Message message = new Message();
		message.what = MESSAGE_POST_PROGRESS;
		message.obj = values;

		handler.sendMessage(message);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			return false;
		}

		switch (msg.what) {
			case MESSAGE_POST_RESULT:
				Result result = (Result) msg.obj;
				onPostExecute(result);
				return true;
	
			case MESSAGE_POST_PROGRESS:
				Progress[] values = (Progress[]) msg.obj;
				// A null progress array is dropped and the message reported as unhandled.
				if (values != null) {
					onProgressUpdate(values);
					return true;
				}
		}
		return false;
	}

	private class Worker implements Runnable {
		private Params[] params;

		private Worker(Params[] params) {
			this.params = params;
		}

		@Override
		public void run() {
			status = Status.RUNNING;
			Result result = doInBackground(params);
			// Set before the result is posted, so getStatus can report FINISHED while
			// onPostExecute is still pending.
			status = Status.FINISHED;

			Message message = new Message();
			message.what = MESSAGE_POST_RESULT;
			message.obj = result;
			handler.sendMessage(message);
		}

	}
}
