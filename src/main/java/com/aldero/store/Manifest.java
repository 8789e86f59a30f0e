/*
 * Declares the application's custom permission name as a string constant.
 */
package com.aldero.store;

public final class Manifest {
    public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="com.aldero.store.permission.JPUSH_MESSAGE";
    }
}
