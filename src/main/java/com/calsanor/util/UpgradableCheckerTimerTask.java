/*
 * Matches installed non-system apps against local download records and asks the server which of
 * those resource ids have updates. It then keeps the upgradable package names in preferences. run
 * collects the ids on the timer thread and sends one request. The response listener rebuilds the
 * name list and saves it only when it holds a name not already stored. Request errors are ignored,
 * leaving the stored list unchanged.
 */
package com.calsanor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.data.api.Api;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.mx3.Downloadinfo;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class UpgradableCheckerTimerTask extends TimerTask {

    @Override
    public void run() {
        final Context context = DloAppHelper.get().getmContext();
        // Without the app context nothing is checked and no request is sent.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
            List<Downloadinfo> infos = DatabaseUtil.getInstance().getAllDownloadInfos();

            StringBuffer sb = new StringBuffer();
            int dataLength = 0;
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo != null) {
                    String installedPkgName = packageInfo.packageName;
                    // Masking with FLAG_SYSTEM gives 0 for apps not flagged as system, so only
                    // those are compared.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        // Every download record with the same package name adds its id, so an app
                        // recorded twice contributes two ids and two counts.
                        for (Downloadinfo info : infos) {
                            if (info.getPackagName().equals(installedPkgName)) {
                                sb.append(info.getResourceId() + ",");
                                ++dataLength;
                            }
                        }
                    }
                }
            }

            if (dataLength != 0) {
                // Drops the trailing comma, e.g. "12,34," becomes "12,34", sent as the id
                // parameter; the dataLength check keeps this off an empty buffer.
                String paramsKeyValue = sb.deleteCharAt(sb.lastIndexOf(",")).toString();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", paramsKeyValue);

                String url = Api.URL_GAME_UPDATES;
                DloAppHelper.get().getDfeApi().getStringRequest(url
                        , params, new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                String strResp = (String) response;

                                PreferenceUitl preferenceUitl = PreferenceUitl.getInstance(context);
                                final String keupgradablepackagenames = "LAST_UPGRADABLE_PACKAGE_NAMES";
                                String lastUpgradablePkgNames = preferenceUitl.getString(keupgradablepackagenames, "");

                                List<ResourceTO> gameList = JsonParser.parseGameList(strResp);
                                boolean needToUpdate = false;
                                int i = 0;
                                StringBuilder stringBuilder = new StringBuilder();
                                for (ResourceTO resourceTO : gameList) {
                                    ++i;
                                    GameTO gameTO = (GameTO) resourceTO;
                                    // Names are kept comma-terminated, e.g. "com.a,com.b,", which
                                    // the comma-wrapped lookup relies on for the last name too.
                                    stringBuilder.append(gameTO.getPackageName() + ",");
                                    // Matches whole comma-separated names only, so "com.a" is not
                                    // known just because "com.ab," is stored.
                                    if (("," + lastUpgradablePkgNames).indexOf("," + gameTO.getPackageName() + ",") == -1) {
                                        // Stored "com.a,com.b," becomes ",com.a,com.b,", so
                                        // "com.b" is found as ",com.b," while "com.c" is not and
                                        // sets the flag.
                                        needToUpdate = true;
                                        ++i;
                                    }
                                }

                                // If every returned name is already stored, or the list is empty,
                                // nothing is saved, so names the server stops returning stay
                                // stored until a new name appears.
                                if (needToUpdate) {
                                    // Stores every upgradable name the server gave, as UpgradeMgr
                                    // does, and only when at least one of them is new.
                                    preferenceUitl.saveString(keupgradablepackagenames, stringBuilder.toString());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyerror) {

                            }
                        }
                );

            }

        }

    }
}
