/*
 * Callbacks for an APK being added, possibly from a completed task, or removed.
 */
package com.calsanor.softcontrol.listener;

import com.calsanor.softcontrol.domain.Apk;
import com.calsanor.softcontrol.domain.Task;

public interface ApkListener {
    void onApkAdded(Apk apk, boolean isFromTaskCompleted, Task task);

    void onApkRemoved(Apk apk);
}
