package com.calsanor.util;

import android.os.Build;

/**
 * Device facts sent along with reports.
 */
public class AppUtils {

	public static String getProductModel() {
		return Build.MODEL;
	}
}
