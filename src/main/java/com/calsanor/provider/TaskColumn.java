package com.calsanor.provider;

/**
 * Keys of a download task in the provider's ContentValues.
 */
public enum TaskColumn {
	PACKAGE_NAME
}
