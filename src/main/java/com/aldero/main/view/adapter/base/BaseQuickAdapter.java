/*
 * Keeps its own item list, inflates layoutResId for every row and passes each bound row to convert
 * with its item. addAll and clear change the list and refresh all rows. A single
 * OnItemClickListener, which can be set at any time, receives clicks on whole rows.
 */
package com.aldero.main.view.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each bound into one layout through a BaseAdapterHelper.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseQuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final BaseAdapterHelper holder = new BaseAdapterHelper(view);
        // The click listener is attached once, when the holder is made, and reused across
        // recycles. It therefore reads the position at click time instead of capturing the
        // position from the bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row has been removed or its data is waiting for layout.
                // Such clicks are dropped, as are all clicks while no listener is set.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseAdapterHelper holder, int position) {
        convert(holder, getItem(position));
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void addAll(List<T> elements) {
        // Appends to the existing items; a null list throws NullPointerException from addAll.
        data.addAll(elements);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
