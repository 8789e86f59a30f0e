/*
 * Starts DvrVideoActivity for a file, passing the path and resource type in a Bundle under the
 * "videoData" extra and using the context held by DloAppHelper.
 */
package com.calsanor.util;

import android.content.Intent;
import android.os.Bundle;

import com.aldero.player.DvrVideoActivity;
import com.alsabex.callbacks.DloAppHelper;

public class VideoPlayHelper {
	public static void playVedio(String path, long resourceType){
		
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("file_path", path);
        bundle.putLong("resourceType", resourceType);
        intent.putExtra("videoData", bundle);
        // This flag lets startActivity work when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(DloAppHelper.get().getmContext(), DvrVideoActivity.class);
        DloAppHelper.get().getmContext().startActivity(intent);
        
	}

}
