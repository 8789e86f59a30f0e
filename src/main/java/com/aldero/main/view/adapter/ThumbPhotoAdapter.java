/*
 * Holds the video list and the selected paths. Each bind fills a ThumbPhotoView and wires its
 * click handlers from the current allEdit flag, so a mode switch takes effect only after a rebind
 * such as notifyDataSetChanged. Selection is keyed by folderPath; the caller reads it with
 * getSelectedImages and resets it with clearAllChecks.
 */
package com.aldero.main.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aldero.main.listener.ShowVRVideoListener;
import com.aldero.main.model.bean.ImageInfo;
import com.aldero.main.widget.ThumbPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local videos. A tap plays the video in VR; in edit mode (allEdit) each tile shows its
 * selection mark, and a tap on the tile or mark toggles it, up to maxPickSize picks.
 */
public class ThumbPhotoAdapter extends RecyclerView.Adapter<ThumbPhotoAdapter.ThumbHolder> {

    /**
     * Width of one tile: the screen width shared by the grid's columns. ThumbPhotoView sizes its
     * thumbnail from it.
     */
    public static int width;

    public boolean allCheck = false;
    public boolean allEdit = false;

    private Activity context;
    private int maxPickSize;
    private int pickMode;
    private List<ImageInfo> imageInfos = new ArrayList<>();
    private ArrayList<String> selectedImages = new ArrayList<>();

    public ThumbPhotoAdapter(Activity context, int spanCount, int maxPickSize, int pickMode) {
        this.context = context;
        this.maxPickSize = maxPickSize;
        this.pickMode = pickMode;
        // Static, so each new instance overwrites it; e.g. a screen 1080 pixels wide with 2
        // columns gives 540. A spanCount of 0 throws ArithmeticException.
        width = context.getResources().getDisplayMetrics().widthPixels / spanCount;
    }

    /**
     * Returns the adapter's own list, so the caller sees later picks and clears.
     */
    public List<String> getSelectedImages() {
        return selectedImages;
    }

    public ImageInfo getItem(int position) {
        return imageInfos.get(position);
    }

    @Override
    public int getItemCount() {
        return imageInfos.size();
    }

    /**
     * Appends and keeps earlier items; call clearAdapter first to replace the list.
     */
    public void addData(List<ImageInfo> infos) {
        imageInfos.addAll(infos);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        imageInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the videos and rebinds them so that every tile drops its mark.
     */
    public void clearAllChecks() {
        allCheck = false;
        selectedImages.clear();
        notifyDataSetChanged();
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(new ThumbPhotoView(context));
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        final ImageInfo info = imageInfos.get(position);
        holder.view.loadData(context, info.folderPath, pickMode, info.name, info.size, info.duration);
        holder.view.setSelectVisible(allEdit);
        holder.view.showSelected(selectedImages.contains(info.folderPath));
        // Both listeners are made anew on each bind and capture this position's info and holder.
        final ShowVRVideoListener playListener = new ShowVRVideoListener(info.folderPath, context);
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked path is removed; an unpicked one is added only while fewer than
                // maxPickSize are picked. E.g. with a limit of 9 and 9 picked, tapping a new tile
                // changes nothing, and the mark is redrawn as it was.
                if (selectedImages.contains(info.folderPath)) {
                    selectedImages.remove(info.folderPath);
                } else if (selectedImages.size() < maxPickSize) {
                    selectedImages.add(info.folderPath);
                }
                holder.view.showSelected(selectedImages.contains(info.folderPath));
            }
        };
        holder.view.setPhotoThumbviewListener(allEdit ? selectListener : playListener);
        // The mark's listener is set in both modes; only the tile's listener depends on allEdit.
        holder.view.setPhotoSelectedListener(selectListener);
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbPhotoView view;

        ThumbHolder(ThumbPhotoView view) {
            super(view);
            this.view = view;
        }
    }
}
