/*
 * Shows local videos from a VideosModel in a two-column grid, built in code and added to a layout
 * inflated from scroll_game_webview. The list is requested once, on the first lazyLoad call that
 * finds the grid built and isVisible set. The model reports changes through the adapter's
 * onDataChanged. That posts a task which sizes the grid to hold every row and then refreshes it.
 * Each cell shows the title, the size in megabytes and a thumbnail loaded by ImageResizer, and its
 * button opens the video's path through ShowVRVideoListener.
 */
package com.aldero.main.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.app.video.util.ImageResizer;
import com.aldero.main.listener.ShowVRVideoListener;
import com.aldero.main.view.fragment.base.BaseFragment;
import com.aldero.store.R;
import com.calsanor.data.model.OnDataChangedListener;
import com.calsanor.ui.VideoShowItem;
import com.calsanor.ui.VideosModel;
import com.calsanor.util.LOG;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;

public class LocalResourceFragment extends BaseFragment {
    private VideosModel mvideos;
    private ImageResizer mImageResizer;
    private Context mContext;
    public ArrayList<String> list = new ArrayList<>();
    private GridView mGv;
    /**
     * mIsFirst limits the list request to one per fragment instance. mIsPrepared stays false until
     * onCreateView has created mvideos, so lazyLoad never touches it earlier.
     */
    private boolean mIsFirst = true;
    private boolean mIsPrepared;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
    }

    public static Fragment newInstance() {
        LocalResourceFragment fragment = new LocalResourceFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.scroll_game_webview, null);
        LinearLayout layout = (LinearLayout) root.findViewById(R.id.root_layout);
        // The grid fills root_layout with 10-pixel margins on the left, top and right. These are
        // raw pixel values, not density-scaled.
        mGv = new GridView(mContext);
        mGv.setNumColumns(2);
        mGv.setHorizontalSpacing(10);
        mGv.setVerticalSpacing(20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(10, 10, 10, 0);
        mvideos = new VideosModel(mContext);
        // Creating the adapter also registers it as the model's change listener, which links data
        // updates to the grid.
        VideoGridAdapter adapter = new VideoGridAdapter(mContext, mvideos);
        mGv.setAdapter(adapter);
        // Created before lazyLoad starts the data load, because every getView call uses it.
        mImageResizer=new ImageResizer(mContext,100);
        // Set just before lazyLoad so that this first call can proceed.
        mIsPrepared=true;
        layout.addView(mGv, lp);
        lazyLoad();
        return root;
    }

    // Sizes the grid to fit all rows, measured from the first item
    private void setGridViewHeight() {
        ViewGroup.LayoutParams layoutParams = mGv.getLayoutParams();
        int itemcount = mGv.getAdapter().getCount();
        // An empty adapter collapses the grid to zero height and skips measuring.
        if (itemcount == 0) {
            layoutParams.height = 0;
            mGv.setLayoutParams(layoutParams);
            LOG.lugaojun("gridview");
            return;
        }
        int numcolumns = mGv.getNumColumns();
        if (numcolumns == 0){
            return;
        }
        // Rows are the item count divided by the column count, rounded up, so 5 items in 2 columns
        // give 3 rows. The height is that many first-item heights plus 100 pixels, which assumes
        // every cell is as tall as the first.
        int lines = (int) Math.ceil(itemcount / (numcolumns + 0.0));
        View item = mGv.getAdapter().getView(0, null, mGv);
        // Passing 0 for both specs means unspecified, so the item reports its natural size.
        item.measure(0,0);
        layoutParams.height =  item.getMeasuredHeight() * lines+100;
        mGv.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageResizer=null;
        System.gc();
    }

    @Override
    protected void lazyLoad() {
        // Returns until the view is built and visible, and only the first call that gets past this
        // check requests the list.
        if (!mIsPrepared||!isVisible){
            return;
        }
        else if (mIsFirst){
            mIsFirst=false;
            mvideos.getList();
        }
    }

    class VideoGridAdapter extends BaseAdapter implements OnDataChangedListener {
        VideosModel mList;
        Context mContext;
        public VideoGridAdapter(Context context, VideosModel list) {
            mContext = context;
            mList = list;
            mList.setDataChangeListtener(this);
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            VideoShowItem showItem = null;
            // A new VideoShowItem is built only when there is no recycled view. Its holder, kept
            // in the tag, caches the three child views so reused cells skip the lookups.
            if (convertView == null) {
                showItem = new VideoShowItem(mContext);
                holder = new ViewHolder();
                holder.head = showItem.getHead();
                holder.name = showItem.getmTextView();
                holder.size = showItem.getmSize();
                showItem.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                showItem = (VideoShowItem) convertView;
            }
            // The click listener is replaced on every bind because a recycled cell can show a
            // different position.
            showItem.setBtnOnclickListener(new ShowVRVideoListener(mList.getPosition(position).getPath(),mContext));
            holder.name.setText(mList.getPosition(position).getTitle());
            // Size in megabytes, rounded to two decimals
            float Msize=(Math.round(mList.getPosition(position).getSize() / 1024.0f / 1024.0f * 100)) / 100f;
            // For example, 5,500,000 bytes is about 5.2452 MB; times 100 gives 524.52, which
            // rounds to 525, and dividing by 100 shows 5.25M.
            holder.size.setText(Msize+"M");

            mImageResizer.loadImage(mList.getPosition(position).getPath(), holder.head);
            return showItem;
        }
        @Override
        public void onDataChanged() {
           // Sizing and notifyDataSetChanged run together in a posted task. setGridViewHeight
           // reads getCount straight from the model, so the new size is used for the height.
           DloAppHelper.get().post(new Runnable() {
                @Override
                public void run() {
                    setGridViewHeight();
                    notifyDataSetChanged();
                }
            });
        }
        class ViewHolder {
            ImageView head;
            TextView name;
            TextView size;
        }
    }
}
