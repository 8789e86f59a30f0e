/*
 * Lists local videos in a grid and starts the VR player action for a chosen one. VideosModel
 * supplies the rows, and VideoGridAdapter reads them by position, giving each cell's button a
 * ShowVRVideoListener that carries that video's path. ShowVRVideoListener objects posted on
 * EventBus are kept in mShowListener while the activity is registered, between onCreate and
 * onDestroy. When an activity result with code 1 arrives, the stored listener's path is sent to
 * "aldero.intent.action.vrplayer" as video/mp4, provided the current adapter exists and its
 * TryRestore returns true.
 */
package com.aldero.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.listener.ShowVRVideoListener;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;
import com.calsanor.data.model.OnDataChangedListener;
import com.calsanor.ui.VideoShowItem;
import com.calsanor.ui.VideosModel;
import com.calsanor.util.AdapterSessionUtils;
import com.calsanor.util.LOG;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalVideoActivity extends FragmentActivity {
    private GridView gv;
    private VideosModel mvideos;
    private VideoGridAdapter adapter;
    /**
     * Holds the last non-null ShowVRVideoListener delivered through EventBus; each new event
     * replaces it, and its path is what onActivityResult plays.
     */
    public ShowVRVideoListener mShowListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists.
        EventBus.getDefault().register(this);
        AdapterSessionUtils.init(this);
        DloTitleBar titleBar = (DloTitleBar) findViewById(R.id.titlebar);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalVideoActivity.this.finish();
            }
        });
        titleBar.setOnlyBackStyleWithAttr();

        gv = (GridView) findViewById(R.id.gv_localvideo);

        mvideos = new VideosModel(this);
        // The adapter constructor registers itself as the model's change listener; that happens
        // before getList runs below, so any change the model reports afterwards reaches the grid.
        adapter = new VideoGridAdapter(this, mvideos);
        gv.setAdapter(adapter);
        mvideos.getList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.cjh("localvideoactivity onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.cjh("localvideoactivity onpause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(ShowVRVideoListener event) {
        if (event != null) {
            mShowListener = event;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String SlectePath = null;
        // Before any event has arrived, or when its path is null, the result is ignored.
        if (mShowListener != null) {
            SlectePath = mShowListener.getPath();
            if (SlectePath != null) {
                // Only result code 1 starts the player; the request code is not examined.
                if (resultCode == 1) {
                    AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
                    AppStoreAdapter currentAdapter = session.getCurrentAdapter();
                    if (currentAdapter != null && currentAdapter.TryRestore()) {
                        Intent intent = new Intent("aldero.intent.action.vrplayer");
                        intent.setDataAndType(Uri.parse(SlectePath), "video/mp4");
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Reads rows straight from VideosModel through size and getPosition, and redraws when the
     * model calls onDataChanged.
     */
    class VideoGridAdapter extends BaseAdapter implements OnDataChangedListener {
        VideosModel mList;
        Context mContext;

        public VideoGridAdapter(Context context, VideosModel list) {
            this.mContext = context;
            this.mList = list;
            mList.setDataChangeListtener(this);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.getPosition(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            VideoShowItem rl;
            // A new VideoShowItem is built only when no recycled view is offered; its child views
            // are cached in a ViewHolder kept as its tag, so reused rows skip the lookups.
            if (convertView == null) {
                rl = new VideoShowItem(mContext);
                holder = new ViewHolder();
                holder.head = rl.getHead();
                holder.name = rl.getmTextView();
                holder.size = rl.getmSize();
                rl.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rl = (VideoShowItem) convertView;
            }
            // A new listener is set on every bind, because a recycled row would otherwise keep the
            // previous video's path.
            rl.setBtnOnclickListener(new ShowVRVideoListener(mList.getPosition(i).getPath(), mContext));
            holder.name.setText(mList.getPosition(i).getTitle());
            // Converts bytes to megabytes: 1,572,864 bytes / 1024 / 1024 = 1.5.
            float MBsize = (mList.getPosition(i).getSize()) / 1024.0f / 1024.0f;
            // Rounds to two decimals: 1.23456 becomes 123.456, Math.round gives 123, and dividing
            // by 100 gives 1.23; string concatenation of the float prints 1.5, not 1.50.
            float decimal = Math.round(MBsize * 100) / 100.0f;
            holder.size.setText(decimal + "M");
            Uri uri = Uri.fromFile(new File(mList.getPosition(i).getPath()));
            // Glide.with on the activity ties the thumbnail request to this activity's lifecycle.
            Glide.with(LocalVideoActivity.this).load(uri).into(holder.head);
            return rl;
        }

        @Override
        public void onDataChanged() {
            // notifyDataSetChanged must run on the UI thread; posting it here lets the model call
            // back from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
