package com.aldero.apptounity.utils;

/**
 * The text helpers of com.calsanor.util.StringHelper, plus the ones the Unity bridge needs.
 */
public abstract class StringHelper extends com.calsanor.util.StringHelper {

    /**
     * The description tidied for Unity: each line trimmed, blank lines dropped, lines joined by
     * "\n"; null gives "".
     */
    public static String getOrderDesc(String desc) {
        if (desc == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : desc.split("\r\n|\r|\n")) {
            line = line.trim();
            if (line.length() > 0) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
