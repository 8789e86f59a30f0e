package com.aldero.main.common;

import com.aldero.store.R;

/**
 * Defaults of the local video picker grid.
 */
public class PickConfig {

    public static final int DEFAULT_SPANCOUNT = 2;

    public static final int DEFAULT_PICKSIZE = 9;

    public static final int MODE_MULTIP_PICK = 2;

    public static final int DEFALUT_TOOLBAR_COLOR = R.color.colorPrimary;
}
