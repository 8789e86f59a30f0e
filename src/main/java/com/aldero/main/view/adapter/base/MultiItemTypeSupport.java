package com.aldero.main.view.adapter.base;

/**
 * Support for multiple view types.
 */
public interface MultiItemTypeSupport<T> {

    /**
     * Returns the layout resource to inflate for a view type.
     */
    int getLayoutId(int viewType);

    /**
     * Picks the view type from both position and item.
     */
    int getItemViewType(int position, T t);
}
