/*
 * Callbacks receiving loaded managed item info, either keyed by resource id or grouped into lists
 * by package name, each with a flag telling whether the data came from a cache.
 */
package com.calsanor.softcontrol.listener;

import com.calsanor.data.to.ResourceId;
import com.calsanor.softcontrol.domain.ManagedItemInfo;

import java.util.List;
import java.util.Map;

public interface ResourceListener {
    void onResourceLoadedByIds(Map<ResourceId, ManagedItemInfo> managedItemInfoMap, boolean isFromCache);

    /**
     * 按包名加载
     */
    void onResourceLoadedByPkgNames(Map<String, List<ManagedItemInfo>> managedItemInfoMap, boolean isFromCache);
}
