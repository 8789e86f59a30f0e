/*
 * Converts between the domain Task and its stored TaskDBInfo form in both directions, and from
 * ApkDBInfo to Apk. Each conversion reads every field through a getter and passes it to a
 * constructor or setter. The methods are static and share no state. taskInfo2Task cannot restore
 * anything TaskDBInfo does not hold; for the two Task constructor arguments held in webIcon and
 * pkgName it passes fixed strings.
 */
package com.calsanor.softcontrol.db;

import com.calsanor.data.to.ResourceId;
import com.calsanor.softcontrol.domain.Apk;
import com.calsanor.softcontrol.domain.Task;
import com.calsanor.util.DateUtil;
import com.mx3.Downloadstate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Util {

    /**
     * task data covert
     */
    public static TaskDBInfo task2TaskInfo(Task task) {
        String url = task.getUrl();
        ResourceId resourceId = task.getResourceId();
        Long rtid = resourceId.getResTypeId();
        Long rid = resourceId.getId();
        Long pid = resourceId.getPkgId();
        Long fileSize = task.getFileSize();
        String name = task.getName();
        String path = task.getFileAbsolutePath();
        String firstSpell = task.getFirstSpell();
        String date = task.getCreatedDate();
        String desc = task.getDesc();
        long praiseNum = task.getPraiseNum();
        long downNum = task.getDownNum();

        String packagName = task.getPackagName();
        long versionCode = task.getVersionCode();
        String versionName = task.getVersionName();
        String signaturesStr = task.getmSignaturesStr();
        String remark = task.getmRemark();
        long downloadSize = task.getmDownloadSize();
        long downloadId = task.getmDownloadId();
        Downloadstate status = task.getDownloadingStatus();
        long updatestate = task.getmUpdatestate();
        long errorcode = task.getmErrorcode();

        // The arguments follow the TaskDBInfo constructor order exactly; createdDate comes after
        // signaturesStr, not next to name.
        TaskDBInfo info = new TaskDBInfo(url, path, rtid, rid, pid, name, fileSize
                , packagName, versionCode, versionName, signaturesStr, date, firstSpell, desc
                , praiseNum, downNum, remark, downloadSize, downloadId, status, updatestate, errorcode);
        return info;
    }

    /**
     * task info covert to data
     */
    public static Task taskInfo2Task(TaskDBInfo info) {
        String url = info.getUrl();
        String path = info.getPath();
        Long rtid = info.getResourceTypeId();
        Long rid = info.getResId();
        Long pid = info.getPackageId();
        Long fileSize = info.getFileSize();
        String name = info.getName();
        String firstSpell = info.getmFirstSpell();
        String createdDateStr = info.getCreatedDate();
        String desc = info.getmDesc();
        Long praise_num = info.getmPriseNum();
        Long down_num = info.getmDownNum();

        String packageName = info.getmPackagName();
        long versionCode = info.getmVersionCode();
        String versionName = info.getmVersionName();
        String signaturesStr = info.getmSignaturesStr();
        String remark = info.getmRemark();
        long downloadSize = info.getmDownloadSize();
        long downloadId = info.getmDownloadId();
        Downloadstate downloadState = info.getmDownloadState();
        long updatestate = info.getmUpdatestate();
        long errorcode = info.getmErrorcode();
        // Both values are fixed literals, not read from info, so every rebuilt Task gets the same
        // two strings.
        String webIcon = "icon";
        String pkgName = "title";
        // This argument order differs from TaskDBInfo's: webIcon sits between desc and praise_num,
        // and pkgName comes last.
        Task task = new Task(url, path, rtid, rid, pid, name, fileSize
                , packageName, versionCode, versionName, signaturesStr, createdDateStr
                , firstSpell, desc, webIcon, praise_num, down_num, remark, downloadSize
                , downloadId, downloadState, updatestate, errorcode, pkgName);
        return task;
    }

    /**
     * entity data covert to apk
     */
    public static Apk apkInfo2Apk(ApkDBInfo apkInfo) {
        Apk apk = new Apk(apkInfo.getPath());

        String createdDateStr = apkInfo.getCreatedDate();
        Date createdDate = null;
        if(null != createdDateStr && !"".equals(createdDateStr)) {
            createdDate = DateUtil.getInstance().getDateObj(createdDateStr, "yyyy-MM-dd HH:mm:ss");
        } else {
            createdDate = new Date();
        }
        // The Apk receives the stored date string exactly as it is.
        apk.setCreatedDate(apkInfo.getCreatedDate());
        apk.setFileSize(apkInfo.getFileSize());
        apk.setFirstSpell(apkInfo.getmFirstSpell());
        apk.setName(apkInfo.getName());
        apk.setmPackagName(apkInfo.getmPackagName());
        apk.setDesc(apkInfo.getmDesc());
        apk.setPraiseNum(apkInfo.getmPriseNum());
        apk.setDownNum(apkInfo.getmDownNum());

        Long resTypeId = apkInfo.getResourceTypeId();
        Long resId = apkInfo.getResId();
        Long pkId = apkInfo.getPackageId();

        String signaturesStr = apkInfo.getmSignaturesStr();
        // A null or empty signature string skips the setter, so the Apk keeps whatever value its
        // constructor gave.
        if(null != signaturesStr && !"".equals(signaturesStr)) {
            String[] ss = signaturesStr.split(",");
            List<String> signatures = new ArrayList<>(ss.length);
            for(String s : ss) {
                signatures.add(s);
            }
            apk.setmSignaturesStr(signaturesStr);
        }

        apk.setmVersionCode(apkInfo.getmVersionCode());
        apk.setmVersionName(apkInfo.getmVersionName());

        return apk;
    }
}
