/*
 * Wraps a list of Downloadinfo records; the getter returns the list passed in, so changes through
 * either reference are shared.
 */
package com.mx3;

import java.util.ArrayList;

public final class RecordList {
	final ArrayList<Downloadinfo> mDownloadItem;

	public RecordList(ArrayList<Downloadinfo> downloadItem) {
		mDownloadItem = downloadItem;
	}

	public ArrayList<Downloadinfo> getDownloadItem() {
		return mDownloadItem;
	}
}
