/*
 * Holds a list of Resource items; getResourceItem returns the very list given to the constructor.
 */
package com.mx3;

import java.util.ArrayList;

public final class ResourceList {
	final ArrayList<Resource> mResourceItem;

	public ResourceList(ArrayList<Resource> resourceItem) {
		mResourceItem = resourceItem;
	}

	public ArrayList<Resource> getResourceItem() {
		return mResourceItem;
	}

}
