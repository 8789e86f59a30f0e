/*
 * Names kinds of data, each with a Chinese description, and converts string type codes into some
 * of them.
 */
package com.calsanor.data.type;

public enum DataType {

    Dir("列表"),

    Game("游戏"),

    Software("软件"),

    Netgame("网游"),

    Comment("评论"),
    
    ServerMessage("服务器消息"),
    
    ImageType("图片"), VideoType("视频"), ItemType("详情");
    
    DataType(String desc) {
        this.desc = desc;
    }

    /**
     * "2", "3", "4" and "8" give VideoType, Game, ItemType and ImageType; every other code, such
     * as "1" or "9", gives null. DATA_TYPE must not be null, because equals is called on it.
     */
    public static DataType valueOf(String DATA_TYPE, Object object) {
        if (DATA_TYPE.equals("1")
                || DATA_TYPE.equals("5") || DATA_TYPE.equals("6")
                || DATA_TYPE.equals("7")){
            return null;
        } else if (DATA_TYPE.equals("2")){
            return VideoType;
        } else if (DATA_TYPE.equals("3")){
            return Game;
        } else if (DATA_TYPE.equals("4")) {
            return ItemType;
        } else if (DATA_TYPE.equals("8")) {
            return ImageType;
        }
    	return null;
    }
    
    public String desc;
}
