/*
 * Callbacks for an app being added or replaced, removed, or becoming upgradeable.
 */
package com.calsanor.softcontrol.listener;

import com.calsanor.softcontrol.domain.App;

import java.util.List;

public interface AppListener {
    void onAppAdded(App app, boolean isPackageReplaced);

    void onAppRemoved(App app);

    void onUpgradeableAdded(List<App> apps);
}
