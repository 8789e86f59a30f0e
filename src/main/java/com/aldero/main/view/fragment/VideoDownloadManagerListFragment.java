/*
 * Lists the download tasks of one resource type, given through newInstance's arguments: type 103
 * reads the game download list from DownloadModel, any other type the video list. lazyLoad starts
 * the adapter, running from onCreateView and again on each onStart, and onStop stops it. Over
 * EventBus, registered from onCreate to onDestroy, WrapRefleshEvent switches the load-state frame
 * when its type matches, and MyDownloadVideo.StateEvent drives edit mode, select-all and deletion
 * of checked tasks. onActivityResult plays the task the adapter marks as selected when the result
 * code is 1.
 */
package com.aldero.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.model.DownloadModel;
import com.aldero.main.view.activity.MyDownloadVideo;
import com.aldero.main.view.adapter.VideoDownloadManagerListAdapter;
import com.aldero.main.view.fragment.base.BaseFragment;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.mutils.PlayerHelper;
import com.aldero.store.R;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.util.LOG;
import com.mx3.Downloadinfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频下载和游戏下载的Fragment
 */
public class VideoDownloadManagerListFragment extends BaseFragment {

    /**
     * 资源类型，用于区分游戏下载和视频下载
     */
    private int resourceType;

    /**
     * Keeps the type in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static VideoDownloadManagerListFragment newInstance(int resourceType) {
        VideoDownloadManagerListFragment fragment = new VideoDownloadManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RESOURCE_TYPE, resourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String RESOURCE_TYPE = "resourceType";
    @Bind(R.id.lv_task_list)
    ListView mLvTaskList;
    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout mLoadFrameLayout;
    private View view;
    private VideoDownloadManagerListAdapter mDownloadManagerListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_download_manager, container, false);
        ButterKnife.bind(this, view);
        // Reads the type saved by newInstance; a fragment built without arguments gets null from
        // getArguments and throws.
        resourceType = getArguments().getInt(RESOURCE_TYPE);
        LOG.pwh(resourceType);
        List<Downloadinfo> list = null;
        if (resourceType ==    103 ) {
            //游戏下载
            list = DownloadModel.getInstance().getGameDownloadInfos();
        } else {
            //视频下载
            list = DownloadModel.getInstance().getVideoDownloadInfos();
        }
        mDownloadManagerListAdapter = new VideoDownloadManagerListAdapter(getActivity(), list);
        mDownloadManagerListAdapter.setResourceType(resourceType);
        mLvTaskList.setAdapter(mDownloadManagerListAdapter);
        mIsPrepared = true;
        // Starts the adapter right away; onStart follows and calls lazyLoad again, so
        // adapter.onStart runs twice on first display.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Nothing here checks mIsPrepared or mIsFirst: every call starts the adapter, with onStop
        // as its counterpart.
        mDownloadManagerListAdapter.onStart();
        mIsFirst = false;
    }

    @Subscribe
    public void onEventMainThread(Boolean boo) {

    }

    @Override
    public void onStop() {
        super.onStop();
        mDownloadManagerListAdapter.onStop();
        mIsFirst = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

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
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pairs a load status with a resource type, so only the fragment showing that type reacts.
     */
    public static class WrapRefleshEvent {
        public RefleshEvent refleshEvent;
        public int resourceType;
    }

    public enum RefleshEvent {
        EMPETY, ERROR, LOADING, SUCCESS
    }

    @Subscribe
    public void onEventMainThread(WrapRefleshEvent event) {
        // Events carrying another resource type are ignored, keeping each fragment's frame
        // independent.
        if (event != null && resourceType == event.resourceType) {
            switch (event.refleshEvent) {
                case EMPETY:
                    showEmptyView();
                    break;
                case ERROR:
                    showErrorView();
                    break;
                case SUCCESS:
                    showContentView();
                    break;
                case LOADING:
                    showLoadingView();
                    break;
            }
        }
    }


    /**
     * 是否第一次加载数据
     */
    private boolean mIsFirst = true;
    /**
     * 标志位，标志已经初始化完成
     */
    private boolean mIsPrepared;

    @Subscribe
    public void onEventMainThread(MyDownloadVideo.StateEvent event) {
        if (event!=null&&event.state != null) {
            // Decides whether this fragment acts: changeModel "video" applies only when
            // resourceType is 38, "game" only when it is 103, and any other value applies to every
            // fragment; e.g. "game" with resourceType 38 gives !false || false, so it is skipped.
            if (event.changeModel.equals("video") ? resourceType == 38 : !event.changeModel.equals("game") || resourceType == 103) {
                switch (event.state) {
                    case EDIT:
                        // Entering or leaving edit mode drops existing checks before redrawing.
                        mDownloadManagerListAdapter.allEdit = event.allEdit;
                        mDownloadManagerListAdapter.clearAllChecks();
                        mDownloadManagerListAdapter.notifyDataSetChanged();
                        break;
                    case ALLSELECT:
                        // allCheck is copied from the event before makeAllChecked runs.
                        mDownloadManagerListAdapter.allCheck = event.allCheck;
                        mDownloadManagerListAdapter.makeAllChecked();
                        mDownloadManagerListAdapter.notifyDataSetChanged();
                        break;
                    case DELETE:
                        // Selected positions index the type-filtered tempDownloads built below,
                        // not the adapter's full list; sorting them ascending lets the erase loop
                        // walk from the highest position down.
                        ArrayList<Integer> poilist = mDownloadManagerListAdapter.getSelectedPosition();
                        //对选中的index进行排序
                        Collections.sort(poilist);
                        // 将下载列表根据类型存储到临时列表
                        ArrayList<Downloadinfo> tempDownloads = new ArrayList<Downloadinfo>();
                        // Rebuilds the list the positions refer to: for "video" only entries whose
                        // type id is one of the seven listed, for "game" only id 103; any other
                        // changeModel leaves tempDownloads empty.
                        for (int i = 0; i < mDownloadManagerListAdapter.getDownloadinfos().size(); i++) {

                            Downloadinfo downloadinfo = (Downloadinfo) mDownloadManagerListAdapter.getDownloadinfos().get(i);
                            String changeMode = event.changeModel;
                            if (changeMode.equals("video")
                                    && (downloadinfo.getResourceTypeId() == 17
                                    || downloadinfo.getResourceTypeId() == 18
                                    || downloadinfo.getResourceTypeId() == 20
                                    || downloadinfo.getResourceTypeId() == 33
                                    || downloadinfo.getResourceTypeId() == 34
                                    || downloadinfo.getResourceTypeId() == 36
                                    || downloadinfo.getResourceTypeId() == 65
                            )) {
                                tempDownloads.add(downloadinfo);
                            } else {
                                if (changeMode .equals("game")  && downloadinfo.getResourceTypeId() == 103) {
                                    tempDownloads.add(downloadinfo);
                                }
                            }
                        }
                        //  删除对应位置上的数据
                        for (int i = poilist.size() - 1; i >= 0; i--) {
                            //拿到选中的位置
                            int indexPoi = poilist.get(i);
                            // A position at or beyond tempDownloads' size throws
                            // IndexOutOfBoundsException; each entry is erased through
                            // ProviderHelper by its URL and the path-plus-name file path, and
                            // tempDownloads itself is not changed by the loop.
                            Downloadinfo eraseDownloadINfo = tempDownloads.get(indexPoi);
                            LOG.pwh("要删除的index:"+indexPoi+"    名字是"+eraseDownloadINfo.getName());
                            //  删除对应得下载信息
                            ProviderHelper.eraseDownload(eraseDownloadINfo.getUrl(), eraseDownloadINfo.getPath()+eraseDownloadINfo.getName());
                        }
                        // Checks are cleared after erasing, and the list is redrawn from the
                        // adapter's current data.
                        mDownloadManagerListAdapter.clearAllChecks();
                        mDownloadManagerListAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter's selected task is read first; nothing happens unless it exists and the
        // result code is 1.
        Downloadinfo downloadinfo = mDownloadManagerListAdapter.getSlectDeviceInfo();
        if (downloadinfo != null && resultCode == 1) {
            AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
            AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
            // TryRestore is called for its effect; its result is only logged and playback proceeds
            // either way.
            if (appStoreAdapter != null && appStoreAdapter.TryRestore()) {
                LOG.cjh("TryRestore true");
            }
            // Plays the same path-plus-name file that deletion erases, passing the task's type and
            // resource ids.
            PlayerHelper.playVedio(downloadinfo.getPath() + downloadinfo.getName(), downloadinfo.getResourceTypeId(), downloadinfo.getResourceId());
        }
    }
}
