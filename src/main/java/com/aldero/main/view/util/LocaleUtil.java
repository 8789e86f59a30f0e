package com.aldero.main.view.util;

import com.calsanor.Constants;

/**
 * The language of this build, as set in Constants.
 */
public class LocaleUtil {

    public static boolean isChinese() {
        return Constants.Chinese.equals(Constants.appLanguage);
    }

    public static boolean isEnglish() {
        return Constants.English.equals(Constants.appLanguage);
    }
}
