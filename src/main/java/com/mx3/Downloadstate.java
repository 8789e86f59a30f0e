/*
 * Lifecycle states a Downloadinfo can hold, from initial through installed.
 */
package com.mx3;

public enum Downloadstate {
	DOWNLOAD_INIT, DOWNLOAD_WAITING, DOWNLOAD_RUNNING, DOWNLOAD_PAUSE, DOWNLOAD_ABORT, DOWNLOAD_FINISH, DOWNLOAD_INSTALLED
}
