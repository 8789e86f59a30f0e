/*
 * Base RecyclerView holder whose package-private abstract bind(Object) must be implemented by
 * subclasses in this same package.
 */
package com.aldero.main.view.viewholder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    abstract void bind(Object object);

}
