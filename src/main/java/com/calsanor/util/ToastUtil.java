/*
 * Shows short toasts through one shared instance bound to an application context. getInstance
 * builds that instance, or replaces it. makeText shows the toast at once when called on the main
 * thread, and otherwise posts it to a handler on the main looper.
 */
package com.calsanor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts; callable from any thread (the toast is shown on the main thread).
 */
public class ToastUtil {

	private static ToastUtil instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ToastUtil(Context context) {
		this.context = context;
	}

	/**
	 * getApplicationContext is preferred, and the given context is used as it is when that returns
	 * null.
	 */
	public static synchronized ToastUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// The comparison is by identity, so a caller whose resolved context differs from the
		// cached one replaces the shared instance.
		if (instance == null || instance.context != app) {
			instance = new ToastUtil(app);
		}
		return instance;
	}

	public void makeText(int resId) {
		makeText(context.getString(resId));
	}

	public void makeText(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
