/*
 * Reports a task's completed and total lengths with its file MD5 and info hash.
 */
package com.calsanor.softcontrol.listener;

public interface ProgressListener {
    void onChanged(String taskKey, String fileMd5, String infoHash, long completedLength, long totalLength);
}
