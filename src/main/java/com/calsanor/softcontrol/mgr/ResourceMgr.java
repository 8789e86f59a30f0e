/*
 * Singleton that fetches game details from the server for resource ids and passes the parsed
 * results to registered listeners. The static asyncRequest works only after getInstance has
 * created the instance and at least one listener is registered. It sends one request per non-empty
 * id, so listeners get a separate map for each answer. onLoaded turns each GameTO into a
 * ManagedItemInfo keyed by ResourceId, and destroy drops the listeners and the instance.
 */
package com.calsanor.softcontrol.mgr;

import android.content.Context;

import com.alsabex.callbacks.DloAppHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.data.api.Api;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceId;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.listener.ResourceListener;
import com.calsanor.util.LOG;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the server's information on resources (games) by id and hands it to the registered
 * ResourceListeners.
 */
public class ResourceMgr {
	private static final String TAG = "ResourceMgr";

	private static ResourceMgr instance;

	/**
	 * Iteration in onLoaded runs over a snapshot, so a listener that unregisters during its
	 * callback does not disturb the loop.
	 */
	private final List<ResourceListener> listeners = new CopyOnWriteArrayList<ResourceListener>();

	private ResourceMgr(Context context) {
	}

	public static synchronized ResourceMgr getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceMgr(context);
		}
		return instance;
	}

	public void registerResourceListener(ResourceListener listener) {
		// Null and duplicate registrations are ignored, so each listener is called at most once
		// per answer.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterResourceListener(ResourceListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
		// The static instance is cleared only if it is still this object, under the same class
		// lock that getInstance uses.
		synchronized (ResourceMgr.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/**
	 * Requests the detail of each resource id; every answer goes to the listeners as one map.
	 */
	public static void asyncRequest(String[] resourceIds, final boolean isFromCache) {
		// Read once so the response callbacks keep this manager even if destroy replaces the
		// instance later.
		final ResourceMgr mgr = instance;
		if (mgr == null || mgr.listeners.isEmpty() || resourceIds == null) {
			return;
		}
		for (String id : resourceIds) {
			if (id == null || id.length() == 0) {
				continue;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			DloAppHelper.get().getDfeApi().getStringRequest(Api.URL_GAME_DETAILS, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							mgr.onLoaded(JsonParser.parseGameList(response), isFromCache);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LOG.dev(TAG, "asyncRequest: " + error.getMessage());
						}
					});
		}
	}

	private void onLoaded(List<ResourceTO> list, boolean isFromCache) {
		if (list == null || list.isEmpty()) {
			return;
		}
		Map<ResourceId, ManagedItemInfo> result = new HashMap<ResourceId, ManagedItemInfo>();
		for (ResourceTO to : list) {
			if (!(to instanceof GameTO)) {
				continue;
			}
			// A malformed numeric field drops only that item; the others still reach the
			// listeners.
			try {
				ManagedItemInfo info = toManagedItemInfo((GameTO) to);
				result.put(new ResourceId(info.getResTypeId(), info.getId(), info.getPkgId()), info);
			} catch (NumberFormatException e) {
				LOG.dev(TAG, "onLoaded: bad item " + to.getId(), e);
			}
		}
		// Listeners are called even when every item was skipped, in which case they get an empty
		// map.
		for (ResourceListener listener : listeners) {
			listener.onResourceLoadedByIds(result, isFromCache);
		}
	}

	private static ManagedItemInfo toManagedItemInfo(GameTO t) {
		// The package id is fixed at 0 and the date is the time of parsing, not a server value.
		return new ManagedItemInfo(toLong(t.getResourceType()), toLong(t.getId()), 0L, t.getName(),
				t.getIconUrl(), t.getPackageName(), t.getDownUrl(), toLong(t.getFileSize()),
				t.getVersionName(), (int) toLong(t.getVersionCode()), new Date(), t.getDescription(),
				0L, t.getDownNum(), t.getName(), t.getSignutres());
	}

	private static long toLong(String s) {
		// Null or empty gives 0 and surrounding spaces are trimmed, so " 42 " gives 42. Any other
		// text, including only spaces, throws NumberFormatException, which onLoaded catches for
		// each item.
		return s == null || s.length() == 0 ? 0L : Long.parseLong(s.trim());
	}
}
