/*
 * Sort options, each holding a fixed Chinese label that getDescription returns for display.
 */
package com.calsanor.data.type;

public enum SortType {
    NAME_ASC("名称逆序"),
    DATE_DESC("时间逆序"),
    DATE_ASC("时间正序"),
    INSTALL_STATE("安装状态"),
    LOCATION("存储位置");

    SortType(String desc){
        this.description = desc;
    }

    public String getDescription() {
        return description;
    }

    private String description;
}
