/*
 * Looks up the application's own meta-data bundle through the package manager and returns the
 * UMENG_CHANNEL entry as trimmed text.
 */
package com.calsanor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The market channel the build was made for: manifest meta-data UMENG_CHANNEL, "" when none.
 */
public class ChannelUtil {

	public static final String CHANNEL_KEY = "UMENG_CHANNEL";

	public static String getChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get(CHANNEL_KEY) != null) {
				// String.valueOf accepts any meta-data type, so a numeric channel such as 1001
				// comes back as "1001".
				return String.valueOf(meta.get(CHANNEL_KEY)).trim();
			}
		} catch (Exception e) {
			// Failures are only logged and fall through to the empty result.
			LOG.dev("ChannelUtil", "getChannel", e);
		}
		return "";
	}
}
