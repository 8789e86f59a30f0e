/*
 * Subclasses supply onCreateViewHolder and onBindViewHolder. getView calls the first only for a
 * fresh row and the second for every row shown, reading the holder back from the reused view's
 * tag. The data list is the caller's own, held by reference.
 */
package com.aldero.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter with a RecyclerView-like holder: getView creates a holder for a new
 * row, keeps it in the row's tag, and binds it again when the row is reused.
 */
public abstract class CommonBaseAdapter<VH extends CommonBaseAdapter.ViewHolder, T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mList;

    public CommonBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // The view type is passed so that a subclass with several types can build a matching
            // holder. The list view hands back only convert views of the same type.
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.view;
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public static class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
