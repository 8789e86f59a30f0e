/*
 * Wraps calls to the management provider behind static helpers, pairing each MgmtUriHelper uri
 * with a ContentResolver verb. Download, upgrade and install requests become inserts of
 * ContentValues, after checks for network and free space where the method makes them. Pause,
 * resume and remove become updates keyed by task urls, and deletes remove apks, uninstall apps or
 * signal exit. Confirmation dialogs gate resume on mobile data, removal and apk deletion, so those
 * helpers need a context that can show dialogs and must run on the UI thread. Status lookups skip
 * the provider and call the ZdsService singleton directly, and some download paths go straight to
 * the DatabaseUtil singleton.
 */
package com.calsanor.provider;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import com.calsanor.net.UriHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.mgr.AuthenticationMgr;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.ToastUtil;
import com.calsanor.util.Utils;
import com.example.dlodloutils.R;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.alsabex.callbacks.DataProviderHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;

public class ProviderHelper implements MgmtColumns {

    /**
     * Log tag, used when removing tasks fails.
     */
    public static final String TAG = "ProviderHelper";


    /**
     * Checks run in order: network first, then free storage; either failure posts a toast through
     * DloAppHelper and inserts nothing. Otherwise one row is inserted at the add_task uri, with
     * every argument stored under its own key. The no-network toast uses DloAppHelper's context,
     * while the low-space toast uses the caller's context.
     */
    public static void download(final Context context, String url, long resource_type_id,
                                long resource_id, long package_id, String name, String icon, String packageName,
                                long file_size, String version_name, int version_code,
                                String created_date, String desc, long prise_num, long down_num, String title, String signatures) {
        final DloAppHelper helper = DloAppHelper.get();
        if (!helper.hasConnectedNetwork()) {
            helper.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance(helper.getmContext())
                            .makeText(helper.getmContext().getResources().getString(R.string.no_net));
                }
            });
        } else if (!FileUtil.checkSDCardFreeSize(file_size * 2.5d)) {//判断空间是否足够
            helper.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance(context)
                            .makeText(context.getResources().getString(R.string.disk_space_poor));
                }
            });
        } else {
            ContentValues addDLoTask = new ContentValues();
            addDLoTask.put("URL", url);
            addDLoTask.put("RESOURCE_TYPE_ID", resource_type_id);
            addDLoTask.put("RESOURCE_ID", resource_id);
            addDLoTask.put("PACKAGE_ID", package_id);
            addDLoTask.put("NAME", name);
            addDLoTask.put("ICON", icon);
            addDLoTask.put(TaskColumn.PACKAGE_NAME.name(), packageName);
            addDLoTask.put("FILE_SIZE", file_size);
            addDLoTask.put("VERSION_NAME", version_name);
            addDLoTask.put("VERSION_CODE", version_code);
            // Both branches store the same value. The cast selects the String overload of put,
            // because a bare null would be ambiguous among put's overloads.
            if (null == created_date) {
                addDLoTask.put("CREATED_DATE", (String) null);
            } else {
                addDLoTask.put("CREATED_DATE", created_date);
            }
            addDLoTask.put("DESC", desc);
            addDLoTask.put("PRAISE_NUM", prise_num);
            addDLoTask.put("DOWN_NUM", down_num);
            addDLoTask.put("title", title);
            addDLoTask.put("SIGNATURES_STR", signatures);
            // The returned uri is ignored, so the caller is not told whether the provider accepted
            // the task.
            context.getContentResolver().insert(MgmtUriHelper.getAddTaskUri(), addDLoTask);
        }
    }


    /**
     * Same checks and the same inserted keys as the argument-list overload, with every value taken
     * from a Downloadinfo.
     */
    public static void download(final Context context, Downloadinfo info) {
        final DloAppHelper helper = DloAppHelper.get();
        if (!helper.hasConnectedNetwork()) {
            helper.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance(helper.getmContext())
                            .makeText(helper.getmContext().getResources().getString(R.string.no_net));
                }
            });
        } else if (!FileUtil.checkSDCardFreeSize(info.getFileSize() * 2.5d)) {//判断空间是否足够
            helper.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance(context)
                            .makeText(context.getResources().getString(R.string.disk_space_poor));
                }
            });
        } else {
            ContentValues addDLoTask = new ContentValues();
            addDLoTask.put("URL", info.getUrl());
            addDLoTask.put("RESOURCE_TYPE_ID", info.getResourceTypeId());
            addDLoTask.put("RESOURCE_ID", info.getResourceId());
            addDLoTask.put("PACKAGE_ID", info.getPackageId());
            addDLoTask.put("NAME", info.getName());
            addDLoTask.put("ICON", info.getIcon());
            addDLoTask.put(TaskColumn.PACKAGE_NAME.name(), info.getPackagName());
            addDLoTask.put("FILE_SIZE", info.getFileSize());
            addDLoTask.put("VERSION_NAME", info.getVersionName());
            // Boxed to a Long, so this overload stores the version code as a Long rather than the
            // int used by the overload above.
            addDLoTask.put("VERSION_CODE", Long.valueOf(info.getVersionCode()));
            if (null == info.getCreatedDate()) {
                addDLoTask.put("CREATED_DATE", (String) null);
            } else {
                addDLoTask.put("CREATED_DATE", info.getCreatedDate());
            }
            addDLoTask.put("DESC", info.getDesc());
            addDLoTask.put("PRAISE_NUM", info.getPriseNum());
            addDLoTask.put("DOWN_NUM", info.getDownNum());
            addDLoTask.put("title", info.getTitle());
            addDLoTask.put("SIGNATURES_STR", info.getSignaturesStr());
            context.getContentResolver().insert(MgmtUriHelper.getAddTaskUri(), addDLoTask);
        }
    }


    /**
     * Only network availability is checked here, with no free-space check. The upgrade row carries
     * only the package name and the three ids, and url is used solely to decide whether a counter
     * url should be generated.
     */
    public static void upgrade(Context context, String packageName, long resource_type_id,
                               long resource_id, long package_id, String url, String counter_url) {
        final DloAppHelper zdsApp = DloAppHelper.get();
        if (!zdsApp.hasConnectedNetwork()) {
            zdsApp.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance(zdsApp.getmContext()).makeText("无网络连接");
                }
            });
        } else {
            Uri provider = MgmtUriHelper.getUpgradeUri();
            ContentValues values = new ContentValues();
            values.put(TaskColumn.PACKAGE_NAME.name(), packageName);
            values.put("RESOURCE_TYPE_ID", resource_type_id);
            values.put("RESOURCE_ID", resource_id);
            values.put("PACKAGE_ID", package_id);
            // A counter url is built from the resource ids, the device IMEI and the channel only
            // when none was passed and url is present; with both null, no statistics are sent.
            if (null == counter_url && null != url) {//自动生成统计地址
                counter_url = UriHelper.getDownCounterUrl(resource_type_id, resource_id, DloAppHelper
                        .get().getDfeApi().getImei(), Utils.getChn(context));
            }
            //如果任务添加成功
            if (null !=
                    context.getContentResolver().insert(provider, values)) {
                //执行统计信息
                if (null != counter_url) {
                    int index = counter_url.indexOf('/', 7);
                    if (index > 0) {
                        counter_url = counter_url.substring(index + 1);
                        zdsApp.getDfeApi().sendStatistics(counter_url);
                    }
                }
            }
        }
    }


    /**
     * Inserts only the package name at the install-upgraded uri, with no network check, and
     * ignores the result.
     */
    public static void installUpgraded(Context context, String packageName) {
        Uri provider = MgmtUriHelper.getInstallUpgradedUri();
        ContentValues values = new ContentValues();
        values.put(TaskColumn.PACKAGE_NAME.name(), packageName);
        context.getContentResolver().insert(provider, values);
    }

    /**
     * The urls go as selection arguments with no values and no selection; with no urls an empty
     * array is passed, and the provider decides what that means.
     */
    public static void pauseDownlaod(Context context, String... urls) {
        context.getContentResolver()
                .update(MgmtUriHelper.getPauseTaskUri(), null, null, urls);
    }

    /**
     * With no network the toast is shown directly rather than posted, so this method must run on
     * the UI thread. On mobile data the resume is sent only after the user confirms; on any other
     * connected network it is sent at once.
     */
    public static void resumeDownlaoding(final Context context, final String... urls) {
        DloAppHelper zdsApp = DloAppHelper.get();
        if (!zdsApp.hasConnectedNetwork()) {
            ToastUtil.getInstance(context)
                    .makeText(context.getResources().getString(R.string.no_net));
        } else if (zdsApp.isMobileNetwork()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.data_traffic_alert));
            builder.setMessage(
                    context.getResources().getString(R.string.data_traffic_download_alert));
            builder.setPositiveButton(context.getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.getContentResolver()
                                    .update(MgmtUriHelper.getResumeTaskUri(), null, null,
                                            urls);
                        }
                    });
            // A null listener leaves the dialog to dismiss itself, so cancelling sends nothing.
            builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                    null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            context.getContentResolver()
                    .update(MgmtUriHelper.getResumeTaskUri(), null, null, urls);
        }
    }


    /**
     * Hands the stored Downloadinfo for this url straight to DatabaseUtil. This bypasses both the
     * provider and the network and space checks made by the other download overloads.
     */
    public static void download(final String url) {
        Downloadinfo tempDownloadinfo = DatabaseUtil.getInstance().getTempDownloadinfo(url);
        DatabaseUtil.getInstance().download(tempDownloadinfo);
    }

    /**
     * Same as download(String), but also returns the looked-up Downloadinfo to the caller.
     */
    public static Downloadinfo download1(final String url) {
        Downloadinfo tempDownloadinfo = DatabaseUtil.getInstance().getTempDownloadinfo(url);
        DatabaseUtil.getInstance().download(tempDownloadinfo);
        return tempDownloadinfo;
    }

    /**
     * After the user confirms, a non-cancelable progress dialog blocks the screen while the
     * provider update runs on a new thread, keeping that work off the UI thread.
     */
    public static void removeDownlaoding(final Context context, final String... urls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("是否确定取消所选下载任务？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        final ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("执行中,请稍候...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    context.getContentResolver()
                                            .update(MgmtUriHelper.getRemoveTaskUri(), null, null,
                                                    urls);

                                } catch (Exception ex) {
                                    // A failure is only logged; the finally block still dismisses
                                    // the progress dialog, so the screen is never left blocked.
                                    LOG.dev(TAG, "removeTask()", ex);
                                } finally {
                                    progressDialog.dismiss();
                                }

                            }
                        }).start();
                    }
                });
        builder.setNegativeButton("取消", null);
        AlertDialog removeDownloadingDialog = builder.create();
        removeDownloadingDialog.show();
    }


    /**
     * Same confirm-then-background pattern as removing tasks, but the file paths go as delete
     * selection arguments.
     */
    public static void deleteApk(final Context context, final String... filePathArgs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("执行中,请稍候...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        context.getContentResolver()
                                .delete(MgmtUriHelper.getDeleteApkUri(), null, filePathArgs);
                        progressDialog.dismiss();
                    }
                }.start();
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog deleteDownloadedDialog = builder.create();
        deleteDownloadedDialog.show();
    }


    public static void eraseDownload(String url, String path) {

        // The empty-string tests are safe before the null tests, because "".equals(null) is false.
        // If either argument is null or empty, nothing is erased.
        if (!"".equals(url) && !"".equals(path) && url != null && path != null) {
            File file = new File(path);
            // The result of delete is ignored, so the database record is erased even if the file
            // could not be removed.
            if (file.exists()) file.delete();
            DatabaseUtil.getInstance().eraseDownload(url);
        }

    }

    /**
     * Each path becomes a ContentValues key with a null value, so duplicate paths collapse into
     * one key. With no paths, no insert is made. saveAid is then called with the signatures every
     * time, whether or not anything was installed, and its listener ignores both outcomes.
     */
    public static void installApk(final Context context, final String signutres, final String... paths) {
        ContentValues values = new ContentValues();
        for (String path : paths) {
            values.putNull(path);
        }
        if (values.size() > 0) {
            context.getContentResolver()
                    .insert(MgmtUriHelper.getInstallApkUri(), values);
        }
        LOG.cjh("installApk signatures " + signutres);
        DataProviderHelper.getInstance().saveAid(signutres, new AuthenticationMgr.AuthenticationListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError() {

            }
        });

    }


    /**
     * The whole package-name array is passed as selection arguments under a single placeholder,
     * and the provider decides how they are matched.
     */
    public static void unInstallApp(Context context, String... packageNameArr) {
        context.getContentResolver()
                .delete(MgmtUriHelper.getUninstallAppUri(), "packageNameArr=?",
                        packageNameArr);
    }

    /**
     * Starts the app through the provider, as an update with the package name as the only
     * selection argument.
     */
    public static void startApp(final Context context, final String packageName) {
        context.getContentResolver()
                .update(MgmtUriHelper.getStartAppUri(), null, "packageName=?",
                        new String[]{
                                packageName});
    }

    /**
     * Starts the app directly through the ZdsService singleton, without going through the
     * provider.
     */
    public static void startApp(final String packageName) {
        ZdsService instance = ZdsService.getInstance();
        instance.startApp(packageName);


    }

    public static void moveApp(Context context, String packageName) {
        context.getContentResolver()
                .update(MgmtUriHelper.getMoveAppUri(), null, "packageName=?",
                        new String[]{
                                packageName});
    }

    /**
     * The caller owns the returned cursor and must close it; it may be null if the provider
     * returns none.
     */
    public static Cursor getTasksProgressInfo(Context context, String[] projection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver()
                .query(MgmtUriHelper.getTasksInfoUri(), projection, null,
                        selectionArgs, null);
        return cursor;
    }


    /**
     * The urls go as selection arguments with no selection string; the caller must close the
     * returned cursor.
     */
    public static Cursor getDownloadingTasksInfo(Context context, String[] projection, String... urls) {
        Cursor cursor = context.getContentResolver()
                .query(MgmtUriHelper.getDownloadingTasksInfoUri(), projection, null,
                        urls, null);
        return cursor;
    }




    /**
     * A null or empty url or package name returns the DOWNLOAD_INIT name without consulting
     * ZdsService.
     */
    public static String getStatus(String url, String packageName) {
        if (url == null || packageName == null || "".equals(url) || "".equals(packageName)) {
            return Downloadstate.DOWNLOAD_INIT.name();
        }
        return ZdsService.getInstance().getStatus(url, packageName);
    }

    public static String getStatusByUnitys(String url, String packageName) {
        if (url == null || packageName == null || "".equals(url) || "".equals(packageName)) {
            return Downloadstate.DOWNLOAD_INIT.name();
        }
        return ZdsService.getInstance().getStatusByUnity(url, packageName);
    }

    /**
     * The package name is required only when type is "103". For example, id "5", type "103" and a
     * null package name returns DOWNLOAD_INIT, while the same arguments with type "7" go on to
     * ZdsService.
     */
    public static String getStatusByUnitys(String id, String type, String packageName) {
        if (id == null || ("103".equals(type) && packageName == null) || type == null
                || "".equals(id) || "".equals(type) || ("103".equals(type) && "".equals(packageName))) {
            return Downloadstate.DOWNLOAD_INIT.name();
        }
        return ZdsService.getInstance().getStatusByUnity(id, type, packageName);
    }

    /**
     * The status overloads below pass their arguments to ZdsService unchanged, without the null or
     * empty guards above.
     */
    public static String getStatus(String url) {
        return ZdsService.getInstance().getStatus(url);
    }

    public static String getStatus(long resouceId, long resouceTypeId) {
        return ZdsService.getInstance().getStatus(resouceId, resouceTypeId);
    }
    public static String getStatusByUnity(String url) {
        return ZdsService.getInstance().getStatusByUnity(url);
    }

    public static String getStatus(String packageName, Downloadinfo downloadinfo) {
        return ZdsService.getInstance().getStatus(packageName, downloadinfo);
    }

    public static String getDownloadedItemPath(String url, long id) {

        // A known download gives its own file; otherwise the name comes from both url and id.
        Downloadinfo info = DatabaseUtil.getInstance().getTempDownloadinfo(url);
        if (info != null) {
            // Path and name are joined with no separator, so the stored path must already end with
            // one, as in "/sdcard/dl/" + "a.apk".
            return info.getPath() + info.getName();
        }
        // Used when no record exists for the url; the file name comes from FileUtil in the
        // softcontrol package, and the directory from the util FileUtil.
        return FileUtil.getDownloadedDir().getAbsolutePath() + "/" + com.calsanor.softcontrol.util.FileUtil.getFileNameByUrlAndID(url, id);

    }


    /**
     * Returns app, apk and task counts at indexes 0 to 2. Index 3 is never filled and stays 0, and
     * every entry is 0 when the cursor is null or empty. The cursor is closed before returning.
     */
    public static int[] getAlltCnt(Context context) {
        Cursor alltCursor = context.getContentResolver()
                .query(MgmtUriHelper.getAllCountUri(),
                        null, null, null, null);
        int[] nums = new int[4];
        if (alltCursor != null) {
            if (alltCursor.getCount() > 0) {
                alltCursor.moveToFirst();
                nums[0] = alltCursor.getInt(0);
                nums[1] = alltCursor.getInt(1);
                nums[2] = alltCursor.getInt(2);
            }
            alltCursor.close();
        }
        return nums;
    }

    /**
     * Returns the text form of LOCALLANGUAGE, inherited from MgmtColumns.
     */
    public static String getLocalLanguage() {
        return LOCALLANGUAGE.toString();
    }

    /**
     * Returns column 0 of the first row, or 0 when the cursor is null or empty; the cursor is
     * closed before returning.
     */
    public static int getUpgradableCnt(Context context) {
        Cursor alltCursor = context.getContentResolver()
                .query(MgmtUriHelper.getUpgradablesCountUri(),
                        null, null, null, null);
        int nums =0;
        if (alltCursor != null) {
            if (alltCursor.getCount() > 0) {
                alltCursor.moveToFirst();
                nums = alltCursor.getInt(0);
            }
            alltCursor.close();
        }
        return nums;
    }

    /**
     * Signals exit to the provider with a delete that carries no selection or arguments.
     */
    public static void onZdsExit(Context context) {
        context.getContentResolver()
                .delete(MgmtUriHelper.getZdsExitUri(),
                        null, null);
    }
}
