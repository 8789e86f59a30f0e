/*
 * Shows the videos stored on the device in a grid and lets the user select them, delete them and
 * open one for playback. onCreate binds the views and calls initial, which sets up the grid, the
 * adapter and Glide pausing while scrolling, then asks VideosModel for the list. VideosModel calls
 * back onDataChanged, which copies each Video into an ImageInfo kept in imageInfos and hands that
 * list to the adapter on the UI thread. Deletion runs on a WorkThreadPool thread and posts one
 * DeleteEvent per path through EventBus; the DeleteEvent handler removes matching entries from
 * imageInfos and reloads the adapter. onActivityResult uses a ShowVRVideoListener received from
 * EventBus to start playback.
 */
package com.aldero.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.common.PickConfig;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.listener.ShowVRVideoListener;
import com.aldero.main.model.bean.ImageInfo;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.adapter.ThumbPhotoAdapter;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.NormalItemDecoration;
import com.aldero.store.R;
import com.calsanor.data.model.OnDataChangedListener;
import com.calsanor.data.model.Video;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.ui.VideosModel;
import com.calsanor.util.AdapterSessionUtils;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.StringHelper;
import com.calsanor.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnDataChangedListener so that VideosModel can report when its video list is ready.
 */
public class MyLocalVideoActivity extends BaseActivity implements OnDataChangedListener {

    @Bind(R.id.re_video_list)
    RecyclerView re_video_list;

    @Bind(R.id.toolbar)
    DloTitleBar toolbar;

    ThumbPhotoAdapter thumbPhotoAdapter;
    /**
     * Holds the list the adapter was last loaded from; onDataChanged rebuilds it, and delete
     * events remove from it before it is re-added to the adapter.
     */
    ArrayList<ImageInfo> imageInfos = new ArrayList<>();

    @Bind(R.id.btn_check)
    TextView btn_check;

    @Bind(R.id.btn_delete)
    TextView btn_delete;

    @Bind(R.id.btn_edit)
    TextView btn_edit;

    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout mLoadFrameLayout;

    /**
     * Copied into the adapter's allCheck flag by the select-all button; this class never changes
     * it.
     */
    boolean allCheck = true;
    /**
     * True means the screen is not in edit mode. The edit button passes the current value to the
     * adapter and then flips it.
     */
    boolean allEdit = true;
    private ShowVRVideoListener mShowListener;

    /**
     * requestWindowFeature-style calls must come before setContentView, and ButterKnife.bind needs
     * the inflated layout, so initial runs last, once the fields are bound.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_local_video);
        ButterKnife.bind(this);
        AdapterSessionUtils.init(this);
        initial();
    }

    private void initial() {

        toolbar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnlyBackStyleWithAttr();

        re_video_list.setHasFixedSize(true);
        // The grid uses PickConfig.DEFAULT_SPANCOUNT columns, and the adapter gets the same count
        // as spanCount.
        GridLayoutManager layoutManager = new GridLayoutManager(this, PickConfig.DEFAULT_SPANCOUNT);
        re_video_list.setLayoutManager(layoutManager);
        re_video_list.setItemAnimator(new DefaultItemAnimator());

        int numPadding = 10;
        re_video_list.addItemDecoration(new NormalItemDecoration(numPadding));

        int spanCount = PickConfig.DEFAULT_SPANCOUNT;

        int toolbarColor = PickConfig.DEFALUT_TOOLBAR_COLOR;
        toolbar.setBackgroundResource(toolbarColor);

        int maxPickSize = PickConfig.DEFAULT_PICKSIZE;
        int mode = PickConfig.MODE_MULTIP_PICK;

        thumbPhotoAdapter = new ThumbPhotoAdapter(this, spanCount, maxPickSize, mode);
        re_video_list.setAdapter(thumbPhotoAdapter);

        // Glide loads are paused while the user drags and resumed once scrolling goes idle. The
        // isDestroy check stops a resume after onDestroy. The memory cache is cleared every time
        // scrolling stops, and the settling state changes nothing.
        re_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isDestroy)
                        ViewUtils.resumeGlideRequest(MyLocalVideoActivity.this);
                    Glide.get(MyLocalVideoActivity.this).clearMemory();
                }

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ViewUtils.pauseGlideRequest(MyLocalVideoActivity.this);
                }
            }
        });

        // The listener is set before getList so that a callback arriving during getList is not
        // missed.
        mvideos = new VideosModel(this);
        mvideos.setDataChangeListtener(this);
        mvideos.getList();

        // Select all: replaces the adapter's selection with the folderPath of every current item,
        // so the selection is keyed by file path.
        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbPhotoAdapter.allCheck = allCheck;

                thumbPhotoAdapter.getSelectedImages().clear();
                for (int i = 0; i < thumbPhotoAdapter.getItemCount(); i++) {
                    thumbPhotoAdapter.getSelectedImages().add(thumbPhotoAdapter.getItem(i).folderPath);
                }
                thumbPhotoAdapter.notifyDataSetChanged();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the selection so the background loop is unaffected if the adapter's
                // selection changes while files are being deleted.
                final ArrayList<String> selectedImages = new ArrayList<String>(thumbPhotoAdapter.getSelectedImages());

                WorkThreadPool.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {

                        // Walks the copied paths from last to first. A DeleteEvent is posted for
                        // every path, even one whose file is already missing, so the grid still
                        // drops that entry.
                        for (int i = selectedImages.size() - 1; i >= 0; i--) {
                            String path = selectedImages.get(i);
                            LOG.pwh("删除第" + i + "项：" + path);
                            File file = new File(path);
                            if (file.exists()) {
                                LOG.pwh("现在删除" + path);
                                FileUtil.deleteFile(new File(path));
                                LOG.pwh("删除" + path + "完成");
                            } else {
                                LOG.pwh("删除" + path + "的时候发现文件不存在");
                            }
                            EventBus.getDefault().post(new DeleteEvent(path));
                        }
                    }
                });

                // Runs right after the task is queued, usually before any file is deleted; the
                // grid is actually updated by the DeleteEvent handler.
                thumbPhotoAdapter.notifyDataSetChanged();

            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter gets the value from before the flip. First tap: adapter.allEdit is
                // true, allEdit becomes false, the text changes to cancel and the buttons show.
                // Second tap: adapter.allEdit is false, allEdit becomes true, the buttons hide and
                // the checks are cleared.
                thumbPhotoAdapter.allEdit = allEdit;
                allEdit = !allEdit;// 切换状态
                if (allEdit) {
                    btn_edit.setText(getString(R.string.edit));
                    btn_check.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    toolbar.setBackTitle(getString(R.string.my_local_video));
                    thumbPhotoAdapter.clearAllChecks();

                } else {
                    btn_edit.setText(getString(R.string.cancel));
                    btn_check.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.VISIBLE);
                }
                thumbPhotoAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * These four methods only switch which state the LoadFrameLayout displays; this class itself
     * only calls showEmptyView.
     */
    public void showLoadingView() {
        mLoadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        mLoadFrameLayout.showEmptyView();
    }

    public void showErrorView() {
        mLoadFrameLayout.showErrorView();
    }

    public void showContentView() {
        mLoadFrameLayout.showContentView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private VideosModel mvideos;

    @Override
    public void onDataChanged() {
        // Clears the adapter before refilling so it does not hold the previous list twice.
        if (thumbPhotoAdapter.getItemCount() != 0) {
            thumbPhotoAdapter.clearAdapter();
        }

        List<Video> videos = mvideos.getVideos();
        imageInfos.clear();
        // Copies title, size, path and duration; the path goes into folderPath, which selection
        // and deletion match on.
        for (Video video : videos) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.name = video.getTitle();
            imageInfo.size = video.getSize();
            imageInfo.folderPath = video.getPath();
            imageInfo.duration = video.getDuration();
            imageInfos.add(imageInfo);
        }
        // Adapter changes go through runOnUiThread, so this works whichever thread VideosModel
        // calls back on. An empty list shows the empty view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thumbPhotoAdapter.addData(imageInfos);
                if (imageInfos.size() == 0) {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Delivered on the main thread by EventBus; runOnUiThread below then runs immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteEvent event) {
        if (event != null && event.folderPath != null) {
            LOG.pwh("收到了删除成功" + event.folderPath + "的事件");
            // Scans backwards so that a removal does not shift entries that are still to be
            // checked. Example: paths [a,b,a] with event a gives i=2 removed, i=1 kept, i=0
            // removed, leaving [b].
            for (int i = imageInfos.size() - 1; i >= 0; i--) {
                if (imageInfos.get(i).folderPath.equals(event.folderPath))
                    imageInfos.remove(i);
            }
            // Each event resets checks, reloads the adapter and shows a toast, so deleting three
            // files gives three reloads and three toasts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    thumbPhotoAdapter.clearAllChecks();
                    thumbPhotoAdapter.clearAdapter();
                    thumbPhotoAdapter.addData(imageInfos);
                    ToastUtil.getInstance(getApplicationContext()).makeText(getString(R.string.delete_success));
                    if (imageInfos.size() == 0) {
                        showEmptyView();
                    }
                }
            });
        }
    }

    /**
     * Carries the path of one file the delete task handled, whether or not the file existed.
     */
    public static class DeleteEvent {
        public DeleteEvent(String folderPath) {
            this.folderPath = folderPath;
        }

        public String folderPath;
    }


    /**
     * Without a threadMode this is delivered on the posting thread. A null listener is ignored, so
     * the last non-null one is kept.
     */
    @Subscribe
    public void onEventMainThread(ShowVRVideoListener showListener) {
        if (showListener != null)
            mShowListener = showListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Playback starts only if a listener was stored, its path is non-null and resultCode is 1;
        // requestCode is not checked.
        if (mShowListener != null) {
            String SlectePath = mShowListener.getPath();
            if (SlectePath != null) {
                if (resultCode == 1) {
                    // 跳转到播放页面进行播放
                    AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
                    AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
                    if (appStoreAdapter != null) {
                        // The bundle is built and DvrMainUnityActivity started only when there is
                        // a current adapter and its TryRestore returns true; otherwise nothing
                        // happens.
                        if (appStoreAdapter.TryRestore()) {
                            // The resource type is derived from the file path, and the bundle
                            // marks the item as a local resource with id "0".
                            long resourceType = StringHelper.getTypeByPath(SlectePath);
                            Bundle bundleType = new Bundle();
                            bundleType.putLong("resourceType", resourceType);
                            bundleType.putString("file_path", SlectePath);
                            bundleType.putString("resourceId", "0");
                            bundleType.putBoolean("isJumpToPlayVideo", true);
                            bundleType.putBoolean("isLocalResources", true);

                            DvrMainUnityActivity.startIntent(bundleType, this);

                        }


                    }
                }

            }

        }
    }

    /**
     * Set in onDestroy and read by the scroll listener to skip resuming Glide after the activity
     * is destroyed.
     */
    private boolean isDestroy = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        Glide.get(MyLocalVideoActivity.this).clearMemory();
    }
}
