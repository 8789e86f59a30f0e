/*
 * Column names for game item records. A column's index in toStringArray equals its ordinal, so
 * reordering the constants changes both lookups.
 */
package com.calsanor.data.type;

public enum GameItemColumn {

    _ID, ID, DATA_TYPE,
    NAME, ICON, GAME_ID, EN_NAME, GAME_ICON, COMMENTS, CHARGE_TYPE_NAME, FILE_SIZE,
    CATEGORY_NAME, RESOURCE_TYPE_ID, PKG_NAME, URLS, DOWN_URLS, PKG_ID, VER_NAME,
    VER_CODE, STARS, BAD_RATING_CNT, GOOD_RATING_CNT,
    CATEGORY_ID, RESOURCE_TYPE_NAME,
    DESCRIPTION, HOT_CNT, LANG, PUBLISH_DATE, SNAPSHOTS,
    //表示是否有效的字段
    IS_VALID;

    /**
     * Turns an ordinal back into its constant; any value outside 0 to 29 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static GameItemColumn convert(int orinal) {
        return values()[orinal];
    }

    /**
     * Builds lowercase names in declaration order; for example, DATA_TYPE becomes "data_type" at
     * index 2.
     */
    public static String[] toStringArray() {
        GameItemColumn[] columes = values();
        String[] strArray = new String[columes.length];
        for (int i = 0; i < columes.length; i++) {
            strArray[i] = columes[i].name().toLowerCase();
        }
        return strArray;
    }
}
