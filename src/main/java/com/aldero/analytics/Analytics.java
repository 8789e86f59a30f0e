package com.aldero.analytics;

import com.calsanor.constant.EventConstant;

/**
 * Sink for user and app actions. Extending EventConstant puts its constants in every
 * implementation.
 */
public interface Analytics extends EventConstant {

    /**
     * The strings are passed on as given. Implementations decide how they are queued and sent.
     */
    void logOnClick(String category, String action, String label, String lastLabel);

    /**
     * 下载游戏.
     * 
     * @param category 下载事件的标签
     * @param gameId 正在下载游戏的ID
     * @param ResourceTypeId 下载的资源的类型
     */
    void logDownloading(String category, Long gameId, Long ResourceTypeId);

    /**
     * 游戏或app安装成功
     * 
     * @param category 安装的包名
     */
    void logInstall(String category);

    /**
     * 卸载游戏或app
     * 
     * @param catagory 卸载的包名
     */
    void logUnInstall(String catagory);

    /**
     * 游戏或app运行统计
     * 
     * @param category 运行的应用标识
     * @param createdTime(启动的时间)
     * @param freeTime 运行时长(毫秒)
     */
    void logRunningApp(String category, long createdTime, long freeTime);

}
