/*
 * Callbacks for an installing item being added, and removed with a completion flag.
 */
package com.calsanor.softcontrol.listener;

import com.calsanor.softcontrol.domain.InstallingItem;

public interface InstallingListener {
    void onInstallingAdded(InstallingItem installingItem);

    void onInstallingRemoved(InstallingItem installingItem, boolean isComplete);
}
