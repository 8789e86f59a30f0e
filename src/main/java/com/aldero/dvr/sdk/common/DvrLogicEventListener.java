package com.aldero.dvr.sdk.common;

/**
 * @des App层的一些逻辑处理的回调监听（切屏，权限，连接）
 */
public interface DvrLogicEventListener {

    /**
     * 切灭屏 Event回调监听
     *
     * @param switchvalue
     */
    void onLogicSwitchEvent(int switchvalue);

    /**
     * 权限回调监听
     *
     * @param permissionReseult true 成功
     */
    void onSdkPermission(boolean permissionReseult);

    /**
     * 连接回调监听
     *
     * @param isConnected
     */
    void onSdkConnected(boolean isConnected);
}
