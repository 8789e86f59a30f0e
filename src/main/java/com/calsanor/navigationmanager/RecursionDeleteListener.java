package com.calsanor.navigationmanager;

/***
 * rather than need delete directory more time,so need set listener,which
 * can know what directory is deleting.
 *
 */
public interface RecursionDeleteListener {

	public boolean isRunning();

	/**
	 * totalSize is a long, so sizes beyond the int range are reported without overflow.
	 */
	public void onDeleteFile(String path, long totalSize);
}
