/*
 * Column names of the download progress cursor, returned as strings by toStringArray in
 * declaration order.
 */
package com.calsanor.provider;

/**
 * Columns of the download progress cursor, in row order.
 */
public enum TaskProgressColumn {
	URL, NAME, ICON, TASK_PROGRESS_CUR_DOWN_LEN, TASK_PROGRESS_REST_TIME,
	TASK_PROGRESS_FILE_SIZE, TASK_PROGRESS_SPEED, TASK_STATUS, ID;

	public static String[] toStringArray() {
		TaskProgressColumn[] columns = values();
		String[] strArray = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			// name() gives the identifier, so array index i matches the constant's ordinal i.
			strArray[i] = columns[i].name();
		}
		return strArray;
	}
}
