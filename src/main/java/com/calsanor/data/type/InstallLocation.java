package com.calsanor.data.type;

/**
 * 软件的代表软件的存放位置
 */
public enum InstallLocation {
    //设备手机内存
    PHONE,
    //手机外部存储器SDCARD
    SDCARD,
    //手机内部存储器ROM
    ROM,
    //未知路径
    UNKNOWN
}
