/*
 * Column names for network game records: NG_ICON, CHANNEL_ID and a later DATA_TYPE replace the
 * game-only columns, so ordinals differ from GameItemColumn.
 */
package com.calsanor.data.type;

public enum NetgameItemColumn {

    _ID, ID,
    NAME, ICON, DATA_TYPE, EN_NAME, NG_ICON, COMMENTS, CHARGE_TYPE_NAME, FILE_SIZE,
    CATEGORY_NAME, RESOURCE_TYPE_ID, PKG_NAME, URLS, DOWN_URLS, PKG_ID, VER_NAME,
    VER_CODE, STARS, BAD_RATING_CNT, GOOD_RATING_CNT,
    CATEGORY_ID, RESOURCE_TYPE_NAME, CHANNEL_ID,
    DESCRIPTION, HOT_CNT, LANG, PUBLISH_DATE, SNAPSHOTS,
    //表示是否有效的字段
    IS_VALID;

    /**
     * Any ordinal outside 0 to 29 throws ArrayIndexOutOfBoundsException.
     */
    public static NetgameItemColumn convert(int orinal) {
        return values()[orinal];
    }

    /**
     * Builds lowercase names by ordinal, so here DATA_TYPE gives "data_type" at index 4, where
     * GameItemColumn puts it at index 2.
     */
    public static String[] toStringArray() {
        NetgameItemColumn[] columes = values();
        String[] strArray = new String[columes.length];
        for (int i = 0; i < columes.length; i++) {
            strArray[i] = columes[i].name().toLowerCase();
        }
        return strArray;
    }
}
