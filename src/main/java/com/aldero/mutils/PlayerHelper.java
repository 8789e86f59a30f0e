/*
 * Starts DvrMainUnityActivity to play a video, passing the file path, resource type and id in a
 * Bundle stored under the "videoData" extra.
 */
package com.aldero.mutils;

import android.content.Intent;
import android.os.Bundle;

import com.aldero.main.view.activity.DvrMainUnityActivity;
import com.alsabex.callbacks.DloAppHelper;

public class PlayerHelper {

    public static void playVedio(String fileName , long resourceType, long resourceId ){


        Intent intent = new Intent() ;
        Bundle bundle = new Bundle() ;
        bundle.putString("file_path", fileName) ;
        bundle.putLong("resourceType",resourceType) ;
        bundle.putBoolean("isJumpToPlayVideo",true) ;
        bundle.putBoolean("isLocalResources",false) ;
        bundle.putString("mark","5") ;
        // The id is sent as a String even though the caller passes a long.
        bundle.putString("resourceId",String.valueOf(resourceId)) ;
        intent.putExtra("videoData", bundle) ;
        // NEW_TASK lets startActivity succeed from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        intent.setClass(DloAppHelper.get().getmContext(), DvrMainUnityActivity.class) ;
        DloAppHelper.get().getmContext().startActivity(intent) ;

    }


}
