/*
 * Lists downloads of one resource type in a ListView backed by DownloadManagerListAdapter: the
 * game list when the type is 103, the video list otherwise. The type comes from the arguments set
 * by newInstance, and EventBus events are filtered by it. WrapRefleshEvent switches the loading,
 * empty, error or content state, and MyDownloadVideo.StateEvent deletes selected downloads,
 * toggles select-all or toggles edit mode. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy. It starts the adapter from lazyLoad on view creation and on each
 * onStart, and stops it in onStop.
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
import com.aldero.main.view.adapter.DownloadManagerListAdapter;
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
 * 添加resourceType参数，来区分游戏或者视频的显示
 */
public class DownloadManagerListFragment extends BaseFragment {
    @Bind(R.id.lv_task_list)
    ListView mLvTaskList;
    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout mLoadFrameLayout;
    private View view;
    private DownloadManagerListAdapter mDownloadManagerListAdapter;
    private static final String RESOURCE_TYPE = "resourceType";
    private int resourceType;//根据resourceType来区分视频和游戏
    /**
     * The type is stored in the arguments Bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static DownloadManagerListFragment newInstance(int resourceType) {
        DownloadManagerListFragment fragment = new DownloadManagerListFragment();
        Bundle args = new Bundle();
        args.putInt(RESOURCE_TYPE, resourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; events posted while the fragment is not
        // registered are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_download_manager, container, false);
        ButterKnife.bind(this, view);
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        resourceType = getArguments().getInt(RESOURCE_TYPE);
        LOG.pwh(resourceType);
        List<Downloadinfo> mDownloadinfos;
        // 103 picks the game list; every other value picks the video list.
        if (resourceType == 103) {
            mDownloadinfos = DownloadModel.getInstance().getGameDownloadInfos();
        } else {
            mDownloadinfos = DownloadModel.getInstance().getVideoDownloadInfos();
        }

        mDownloadManagerListAdapter = new DownloadManagerListAdapter(getActivity(), mDownloadinfos);
        mDownloadManagerListAdapter.setResourceType(resourceType);
        mLvTaskList.setAdapter(mDownloadManagerListAdapter);
        mIsPrepared = true;
        // onStart calls lazyLoad again right after view creation, so the adapter's onStart runs
        // twice when the fragment first appears.
        lazyLoad();
        return view;
    }
    @Override
    protected void lazyLoad() {
        // Relies on mDownloadManagerListAdapter, which is created in onCreateView; onStart comes
        // after that in the lifecycle.
        mDownloadManagerListAdapter.onStart();
        mIsFirst = false;
    }
    private boolean mIsFirst = true;


    private boolean mIsPrepared;

    /**
     * Receives Boolean events and does nothing with them.
     */
    @Subscribe
    public void onEventMainThread(Boolean boo) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops what the adapter's onStart started; mIsFirst is only written, never read, in this
        // code.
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

    /**
     * Each value maps to one of the four show methods in the WrapRefleshEvent handler.
     */
    public enum RefleshEvent {
        EMPETY, ERROR, LOADING, SUCCESS
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are unbound here in onDestroy rather than in onDestroyView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WrapRefleshEvent refleshEvent) {
        // Null events and events for another resource type are ignored, so a game fragment and a
        // video fragment can share the bus.
        if (refleshEvent != null && refleshEvent.resourceType == resourceType) {
            switch (refleshEvent.refleshEvent) {
                case ERROR:
                    showErrorView();
                    break;
                case EMPETY:
                    showEmptyView();
                    break;
                case LOADING:
                    showLoadingView();
                    break;
                case SUCCESS:
                    showContentView();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MyDownloadVideo.StateEvent event) {
        if (event != null && event.state != null) {

            // "video" events pass only when resourceType is 38 and "game" events only when it is
            // 103; any other changeModel passes for every fragment.
            if (event.changeModel.equals("video")) {
                if (resourceType == 38) {
                } else {
                    return;
                }
            } else if (event.changeModel.equals("game")) {
                if (resourceType == 103) {
                } else {
                    return;
                }
            }
            switch (event.state) {
                case DELETE:
                    /**
                     * 删除
                     */
                    ArrayList<Integer> selecteds = mDownloadManagerListAdapter.getSelectedPosition();
                    // Selected positions are sorted ascending so the reverse loop below visits
                    // them from highest to lowest.
                    Collections.sort(selecteds);
                    ArrayList<Downloadinfo> downloadinfosTemp = new ArrayList<Downloadinfo>();
                    // Builds downloadinfosTemp by filtering the adapter's list down to the event's
                    // model: resource id 103 for "game", the listed ids for "video". Selected
                    // positions are indexes into this filtered list, not the adapter's full list.
                    for (int i = 0; i < mDownloadManagerListAdapter.getDownloadinfos().size(); i++) {
                        Downloadinfo downloadinfo = (Downloadinfo) mDownloadManagerListAdapter.getDownloadinfos().get(i);
                        if (event.changeModel.equals("video")) {
                            if (downloadinfo.getResourceTypeId() == 17
                                    || downloadinfo.getResourceTypeId() == 18
                                    || downloadinfo.getResourceTypeId() == 20
                                    || downloadinfo.getResourceTypeId() == 33
                                    || downloadinfo.getResourceTypeId() == 34
                                    || downloadinfo.getResourceTypeId() == 36
                                    || downloadinfo.getResourceTypeId() == 65) {
                                downloadinfosTemp.add(downloadinfo);
                            }
                        } else if (event.changeModel.equals("game")) {
                            if (downloadinfo.getResourceTypeId() == 103) {
                                downloadinfosTemp.add(downloadinfo);
                            }
                        }
                    }
                    // Walks the selection from the highest index down; with selection [0, 2] and
                    // filtered list [A, B, C], C is erased first, then A. A selected index at or
                    // past the filtered list's size throws IndexOutOfBoundsException.
                    for (int i = selecteds.size() - 1; i >= 0; i--) {
                        int postion = selecteds.get(i);
                        Downloadinfo info = downloadinfosTemp.get(postion);
                        LOG.pwh("要删除的index:" + postion + "    名字是" + info.getName());
                        // The file is located by concatenating the stored path and name.
                        ProviderHelper.eraseDownload(info.getUrl(), info.getPath() + info.getName());
                    }

                    // The adapter's own list is not changed here; only its checks are cleared and
                    // its rows redrawn.
                    mDownloadManagerListAdapter.clearAllChecks();
                    mDownloadManagerListAdapter.notifyDataSetChanged();
                    break;
                case ALLSELECT:
                    // The flag is copied from the event before makeAllChecked runs, so the adapter
                    // applies the new value.
                    mDownloadManagerListAdapter.allCheck = event.allCheck;
                    mDownloadManagerListAdapter.makeAllChecked();
                    mDownloadManagerListAdapter.notifyDataSetChanged();
                    break;
                case EDIT:
                    // Entering or leaving edit mode also drops any current checks.
                    mDownloadManagerListAdapter.allEdit = event.allEdit;
                    mDownloadManagerListAdapter.clearAllChecks();
                    mDownloadManagerListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;

            }
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download the adapter recorded as picked; when it is null the result is ignored.
        Downloadinfo mSlectDeviceInfo = mDownloadManagerListAdapter.getSlectDeviceInfo();
        if (mSlectDeviceInfo != null) {
            // Only result code 1 leads to playback; other codes do nothing.
            if (resultCode == 1) {
                AppStoreAdapterSession asap = AppStoreAdapterSession.getDefaultSession();
                AppStoreAdapter adapter = asap.getCurrentAdapter();
                if (adapter != null) {
                    // The TryRestore outcome is only logged; playback starts whether it returns
                    // true or false.
                    if (adapter.TryRestore())
                        LOG.cjh("TryRestore true");
                }
                PlayerHelper.playVedio(mSlectDeviceInfo.getPath() + mSlectDeviceInfo.getName(), mSlectDeviceInfo.getResourceTypeId(), mSlectDeviceInfo.getResourceId());
            }
        }
}
    /**
     * Posted to switch a fragment's state view; resourceType must equal the target fragment's
     * type, or the handler ignores the event.
     */
    public static class WrapRefleshEvent {
        public RefleshEvent refleshEvent;
        public int resourceType;
    }

}
