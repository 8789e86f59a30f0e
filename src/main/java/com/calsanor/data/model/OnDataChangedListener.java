/*
 * Callback that BaseModel invokes on each registered listener after its data changes.
 */
package com.calsanor.data.model;

public interface OnDataChangedListener {

    public void onDataChanged();

}
