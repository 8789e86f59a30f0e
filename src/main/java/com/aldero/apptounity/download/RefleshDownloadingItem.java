package com.aldero.apptounity.download;

import android.content.Context;

import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.mx3.Downloadinfo;

import org.json.JSONArray;

import java.util.List;

/**
 * Progress of the running downloads for Unity, and pausing one of them.
 */
public class RefleshDownloadingItem {

    public static void pauseDownload(Context context, String url) {
        ProviderHelper.pauseDownlaod(context, url);
    }

    /**
     * One object per running download: id, resourceType, fileSize, downloadSize, speed, status,
     * packageName.
     */
    public static JSONArray getJsonArrayFleshDownloading() {
        JSONArray array = new JSONArray();
        DatabaseUtil databaseUtil = DatabaseUtil.getInstance();
        List<Downloadinfo> infos = databaseUtil.getDownloadProgress();
        for (Downloadinfo info : infos) {
            array.put(databaseUtil.getDownloadprogress2Object(info));
        }
        return array;
    }

    public static String refleshDownloadingItem() {
        return getJsonArrayFleshDownloading().toString();
    }
}
