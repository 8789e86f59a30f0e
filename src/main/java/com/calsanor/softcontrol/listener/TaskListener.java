/*
 * Callbacks for a task being added, with a new-task flag and an upgraded package name, removed, or
 * completed.
 */
package com.calsanor.softcontrol.listener;

import com.calsanor.softcontrol.domain.Task;

public interface TaskListener {
    void onTaskRemoved(Task task);

    void onTaskAdded(Task task, boolean isNew, String upgradedPkgName);

    void onTaskCompleted(Task task);
}
