/*
 * Wraps InputMethodManager calls that show, hide, toggle or query the soft keyboard. Each method
 * fetches the manager from the given Context, View or Activity. The Activity variants act on the
 * view that currently has focus, and they return false without calling the manager when nothing
 * has focus.
 */
package com.calsanor.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// 软键盘

/*
 * 通过 InputMethodManager 显示、隐藏或切换软键盘。
 * 隐藏软键盘需要目标 View 所在 Window 的 token。
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class InputMethodUtils {

	/**
	 * 显示键盘（当然也可以隐藏～～只是切换）
	 */
	public static void toggleSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Flips the keyboard's state, so calling this while the keyboard is open closes it.
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 显示软键盘
	 */
	public static boolean showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is explicitly hidden; the returned boolean is
		// the manager's own result for the request.
		return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 显示软键盘
	 */
	public static boolean showSoftInput(Activity activity) {
		boolean result = false;
		View v = activity.getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			result = imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
		return result;
	}

	/**
	 * 隐藏软键盘
	 */
	public static boolean hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the window token, so the view must be attached to a window; flag 0
		// asks for no special hide behaviour.
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 隐藏软键盘
	 */
	public static boolean hideSoftInput(Activity activity) {
		boolean result = false;
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			result = imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		return result;
	}
	
	public static boolean isActive(Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reports whether any view is currently active for input, not whether the keyboard is
		// visible.
		return	imm.isActive();
	}
}
