package com.calsanor.provider;

/**
 * Columns of the installed-apps cursor, in the order MgmtCursor fills a row.
 */
public enum AppColumn {
	PACKAGE_NAME, NAME, FILE_SIZE, INSTALL_LOCATION, VERSION_NAME, SIZE_INFOS,
	RESOURCE_ID, RESOURCE_TYPE_ID, PACKAGE_ID, STATUS_UPGRAD, SIZE_UPGRAD_INFOS,
	UPGRAD_VERSION_NAME, VERSION_CODE;

	public static String[] toStringArray() {
		AppColumn[] columns = values();
		String[] strArray = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			strArray[i] = columns[i].name();
		}
		return strArray;
	}
}
