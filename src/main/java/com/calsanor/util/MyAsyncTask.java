/*
 * Runs onPreExecute on the caller's thread and doInBackground on a new thread, then runs
 * onPostExecute through a Handler bound to the thread that created the task.
 */
package com.calsanor.util;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsyncTask {

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			onPostExecute();
		}
	};

	public abstract void doInBackground();

	public abstract void onPostExecute();

	public abstract void onPreExecute();

	public void execute() {
		onPreExecute();
		new Thread() {
			public void run() {
				doInBackground();
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
