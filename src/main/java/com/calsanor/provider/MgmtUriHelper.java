/*
 * Builds the content uris that callers use to reach the management provider: every static method
 * appends one fixed path segment to AUTHORITY_URI, which is inherited from MgmtContract. The
 * segment is the only part that differs between the returned uris. The uri itself names no
 * operation, so the ContentResolver verb that ProviderHelper pairs with each one (insert, update,
 * delete or query) is part of the request.
 */
package com.calsanor.provider;

import android.net.Uri;

import com.calsanor.data.type.SortType;

/**
 * uri类
 */
public class MgmtUriHelper implements MgmtContract {
    /**
     * 获取应用列表
     */
    public static Uri getAppsUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "apps");
    }

    /**
     * 获取安装包列表
     */
    public static Uri getApksUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "apks");
    }

    /**
     * 获取下载任务列表
     */
    public static Uri getTasksUri(SortType sortType) {
        return Uri.withAppendedPath(AUTHORITY_URI, "tasks");
    }

    /**
     * 获取所有的数量 {应用数量,安装包数量,任务数量}
     */
    public static Uri getAllCountUri() {
        // ProviderHelper.getAlltCnt queries this uri and reads columns 0, 1 and 2 of the first row
        // as the app, apk and task counts, so the provider's column order is what callers depend
        // on.
        return Uri.withAppendedPath(AUTHORITY_URI, "count_all");
    }

    /**
     * 获取已安装应用的数量
     */
    public static Uri getAppsCountUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "count_apps");
    }

    /**
     * 获取下载的安装包数量
     */
    public static Uri getApksCountUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "count_apks");
    }

    /**
     * 获取所有的任务数量
     */
    public static Uri getTasksCountUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "count_tasks");
    }

    /**
     * 获取可升级数量
     */
    public static Uri getUpgradablesCountUri() {
        // ProviderHelper.getUpgradableCnt queries this uri and reads only column 0 of the first
        // row.
        return Uri.withAppendedPath(AUTHORITY_URI, "count_upgradable");
    }

    /**
     * 获取管理项目详细
     */
    public static Uri getManagedItemInfoUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "managed_item_infos");
    }

    /**
     * 获取管理项目状态
     */
    public static Uri getMangedItemStatusUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "managed_item_status");
    }

    /**
     * 启动应用
     */
    public static Uri getStartAppUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "start_app");
    }

    /**
     * 升级
     */
    public static Uri getUpgradeUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "upgrade");
    }

    /**
     * 安装升级
     */
    public static Uri getInstallUpgradedUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "INSTALL_UPGRADED");
    }

    /**
     * 安装程序
     */
    public static Uri getInstallApkUri() {
        // ProviderHelper.installApk inserts here with the apk paths carried as ContentValues keys
        // with null values.
        return Uri.withAppendedPath(AUTHORITY_URI, "install");
    }


    /**
     * 移动应用位置
     */
    public static Uri getMoveAppUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "move_app");
    }

    /**
     * 卸载
     */
    public static Uri getUninstallAppUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "uninstall");
    }

    /**
     * 删除文件
     */
    public static Uri getDeleteApkUri() {
        // Used with a delete whose selection arguments are the file paths to remove.
        return Uri.withAppendedPath(AUTHORITY_URI, "delete_apks");
    }

    /**
     * 添加一个任务
     */
    public static Uri getAddTaskUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "add_task");
    }

    /**
     * 暂停
     */
    public static Uri getPauseTaskUri() {
        // ProviderHelper sends pause, resume and remove as updates on these three uris, with the
        // task urls as selection arguments and no values.
        return Uri.withAppendedPath(AUTHORITY_URI, "puase_tasks");
    }

    /**
     * 删除
     */
    public static Uri getRemoveTaskUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "remove_tasks");
    }


    /**
     * 继续
     */
    public static Uri getResumeTaskUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "resume_tasks");
    }

    /**
     * 任务详情
     */
    public static Uri getTasksInfoUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "task_dir_info");
    }

    /**
     * 下载中的任务详情
     */
    public static Uri getDownloadingTasksInfoUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "task_downloading_dir");
    }

    /**
     * Read by ProviderHelper.onZdsExit, which issues a delete on this uri with no selection and no
     * arguments.
     */
    public static Uri getZdsExitUri() {
        return Uri.withAppendedPath(AUTHORITY_URI, "zds_exit");
    }
}
