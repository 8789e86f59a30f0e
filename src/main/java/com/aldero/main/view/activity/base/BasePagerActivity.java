/*
 * Adds nothing to BaseActivity; it only gives pager screens their own base type.
 */
package com.aldero.main.view.activity.base;

public class BasePagerActivity extends BaseActivity {
}
