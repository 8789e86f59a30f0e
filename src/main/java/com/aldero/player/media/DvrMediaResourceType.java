/*
 * Numbers six video layouts, three panorama and three plane. It decodes a packed type value into
 * one of them and maps each layout to a two-int parameter pair.
 */
package com.aldero.player.media;

/**
 *
 * 资源类型
 */
public class DvrMediaResourceType {
    public static final int TYPE_COUNT = 6;
    public static final int TYPE_SINGLE_PLANE = 5;
    public static final int TYPE_LEFT_RIGHT_PLANE = 3;
    public static final int TYPE_UP_DOWN_PLANE = 4;
    public static final int TYPE_SINGLE_PANORAMA = 2;
    public static final int TYPE_LEFT_RIGHT_PANORAMA = 0;
    public static final int TYPE_UP_DOWN_PANORAMA = 1;

    /**
     * Returns {a, b}. a is 1 for both up-down types, 0 for left-right and 2 for single; b is 1 for
     * panorama and 0 for plane. Any other id, including -1, gets {2, 1}, the same as
     * TYPE_SINGLE_PANORAMA.
     */
    public static int[] getParamsByResourceId(int id) {
        int[] type = null;

        switch (id) {
            case TYPE_UP_DOWN_PANORAMA:
                type = new int[]{1, 1};
                break;
            case TYPE_LEFT_RIGHT_PANORAMA:
                type = new int[]{0, 1};
                break;
            case TYPE_SINGLE_PANORAMA:
                type = new int[]{2, 1};
                break;
            case TYPE_UP_DOWN_PLANE:
                type = new int[]{1, 0};
                break;
            case TYPE_LEFT_RIGHT_PLANE:
                type = new int[]{0, 0};
                break;
            case TYPE_SINGLE_PLANE:
                type = new int[]{2, 0};
                break;
            default:
                type = new int[]{2, 1};
        }

        return type;
    }

    /**
     * @param type 二进制低4位为方向，其余高位为类型
     * @return -1 0 1 2 3 4 5
     */
    public static int checkLongVideo(long type) {
        int resourceId = -1;

        String orgStr = Long.toBinaryString(type);

        // Binary lengths 5 to 8 mean type is from 16 to 255. Smaller values return -1, and so do
        // negatives, whose binary string is 64 characters long.
        if ((orgStr.length() <= 4 || orgStr.length() > 8)) {
            return resourceId;
        }

        // Example: 33 is 100001, giving direction 0001 = 1 and high part 10 = 2, so
        // TYPE_UP_DOWN_PLANE. 65 is 1000001, giving 1 and 4, so TYPE_SINGLE_PLANE.
        String direction = orgStr.substring(orgStr.length() - 4, orgStr.length());
        String clarity = orgStr.substring(0, orgStr.length() - 4);
        int directionInt = Integer.parseInt(direction, 2);
        int clarityInt = Integer.parseInt(clarity, 2);

        if (2 == clarityInt) {
            switch (directionInt) {
                case 1:
                    resourceId = TYPE_UP_DOWN_PLANE;
                    break;
                case 2:
                    resourceId = TYPE_LEFT_RIGHT_PLANE;
                    break;
                // Direction 4 maps to the same left-right plane type as direction 2.
                case 4:
                    resourceId = TYPE_LEFT_RIGHT_PLANE;
                    break;
                default:
                    resourceId = -1;
                    break;
            }
        } else if (4 == clarityInt) {
            switch (directionInt) {
                case 1:
                    resourceId = TYPE_SINGLE_PLANE;
                    break;
                default:
                    break;
            }
        } else {
            // Any high part other than 2 or 4 is read as panorama. For example, 18 = 10010 gives
            // direction 2 and high part 1, so TYPE_LEFT_RIGHT_PANORAMA. Directions other than 1, 2
            // and 4 leave -1.
            switch (directionInt) {
                case 1:
                    // 上下 全景
                    resourceId = TYPE_UP_DOWN_PANORAMA;
                    break;
                case 2:
                    // 左右 全景
                    resourceId = TYPE_LEFT_RIGHT_PANORAMA;
                    break;
                case 4:
                    resourceId = TYPE_SINGLE_PANORAMA;
                    break;
                default:
                    break;
            }
        }

        return resourceId;
    }

    /**
     * The non-short-circuit | gives the same result as || here, since each operand is a plain
     * comparison.
     */
    public static boolean isPanora(int resourceId) {
        return resourceId == DvrMediaResourceType.TYPE_UP_DOWN_PANORAMA
                | resourceId == DvrMediaResourceType.TYPE_LEFT_RIGHT_PANORAMA
                | resourceId == DvrMediaResourceType.TYPE_SINGLE_PANORAMA;
    }


}
