/*
 * Maps ten full-width Chinese punctuation characters to their ASCII forms, one replace pass each,
 * so both curly double quotes become a straight quote; null input throws.
 */
package com.aldero.main.widget;

/**
 * 繁琐的文字调整
 */

public class CBAlignTextViewUtil {
    //将中文占位符转换为英文占位符
    public static String replacePunctuation(String string) {
        string = string.replace('，', ',');
        string = string.replace('。', '.');
        string = string.replace('【', '[');
        string = string.replace('】', ']');
        string = string.replace('？', '?');
        string = string.replace('！', '!');
        string = string.replace('（', '(');
        string = string.replace('）', ')');
        string = string.replace('“', '"');
        string = string.replace('”', '"');
        return string;
    }
}
