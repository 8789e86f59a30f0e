/*
 * Starts DvrVideoActivity in a new task and passes the file path and entry type inside a
 * "videoData" bundle. The type is parsed as a long first, so non-numeric text throws
 * NumberFormatException before anything is started.
 */
package com.aldero.player.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aldero.player.DvrVideoActivity;

public class UnityNativeManager {

	static String TAG = UnityNativeManager.class.getName();

	public static void startVideoActivity(final Activity activity, final String filePath,
			final String activityEntryType) {
		Log.e(TAG, "path:" + filePath + ",type:" + activityEntryType);

		long videoEntryType = Long.parseLong(activityEntryType);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("file_path", filePath);
		bundle.putLong("resourceType", videoEntryType);
		intent.putExtra("videoData", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(activity, DvrVideoActivity.class);
		activity.startActivity(intent);
	}
	
	
}
