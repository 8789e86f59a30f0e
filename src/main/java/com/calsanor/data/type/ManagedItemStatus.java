/*
 * Each constant holds one Chinese display label, fixed at construction and read through
 * getDescription. The enum defines no rules for which status may follow which.
 */
package com.calsanor.data.type;

/**
 * 软件状态，可以是初始化或下载过程，或是安装，删除等过程
 */
public enum ManagedItemStatus {
    UNKNOWN("未知"),
    //下载过程阶段
    UNDOWNLOADED("未下载"),
    DOWNLOADING("下载中"),
    PAUSED("暂停"),
    WAITING("等待"),
    RETRY("重试"),
    CONNECTING("建立连接"),
    INITING("申请磁盘空间"),
    DOWNLOADED("已下载"),
    //安装/更新过程
    UNINSTALLED("未安装"),
    INSTALLING("安装中"),
    INSTALLED("已安装"),
    UPGRADABLE("可升级"),
    //删除/合并过程
    UNUPGRADABLE("不可升级"),
    DELETED("已删除"),
    CONCATED("联合完成"),
    //中间状态
    COMPLETED("下载完成"),
    UPGRADING_DOWNLOADING("升级下载中"),
    UPGRADING_DOWNLOADED("升级已下载");

    ManagedItemStatus(String desc){
        this.description = desc;
    }

    public String getDescription() {
        return description;
    }

    private String description;
}
