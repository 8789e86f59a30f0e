/*
 * Static logging helpers that write messages to Android's Log under fixed tags, most adding a
 * marker prefix or suffix to the text. Other helpers turn a Throwable into its full stack-trace
 * text, format USB messages with printf-style arguments, and copy one channel to a file.
 */
package com.calsanor.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LOG {
	public static final boolean DEBUG = true;

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		// The StringWriter collects everything printStackTrace writes, so the returned string
		// holds the throwable, its frames and any cause chain.
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();
		return sw.toString();
	}

	public static void lugaojun(String msg) {
		Log.i("tester_one", "===" + msg);
	}
	public static void garry(String msg) {
		Log.e("tester_two", "===" + msg);
	}
	public static void pwh(boolean msg) {
		if(msg){
			Log.e("pwh", "true");

		}else{
			Log.e("pwh", "false");

		}
		
	}
	
	public static void pwh(String msg) {
		Log.e("pwh", msg);

		
	}
	
	public static void pwh(int msg) {
		Log.e("pwh", ""+msg);

		
	}
	
	public static void pwh(double msg) {
		Log.e("pwh", ""+msg);

		
	}
	
	public static void luofan(String TAG,String msg) {
		Log.i("cjh", TAG+"tester_three_" + msg);
	}
	public static void hj(String TAG, String msg) {
		Log.e(TAG + "_", msg + "_");
	}

	public static void cc(String msg) {
		Log.i("CCC", "------" + msg);
	}

	public static void cjh(String msg) {
		// DEBUG only controls the Logcat line; the message is passed to FileUtil.logThread either
		// way.
		if (DEBUG)
			Log.e("cjh", msg);
		FileUtil.logThread(msg);
	}
	
	public static void zz(String msg) {
		Log.i("zz", "||||||" + msg);
	}
	
	public static void dev(String tag, String msg) {
		Log.e("DEV", tag + "_" + msg);
	}

	public static void dev(String tag, String msg, Throwable e) {
		Log.e("DEV", tag + "_" + msg, e);
	}

	public static void usb(String msg, Object... objs) {
		String result = msg;
		// Formatting runs only when arguments are given, so a message containing % is logged
		// unchanged when there are none, e.g. usb("50%") logs "50%".
		if (objs != null && objs.length > 0) {
			result = String.format(msg, objs);
		}
		Log.e("USB", result);
	}

	public static void usb(String msg, Throwable ex) {
		Log.e("USB", msg, ex);
	}
}
