/*
 * Shows the installed apps in a single-column list inside a view that switches between loading,
 * empty and content states. onCreateView binds the views, builds a QuickAdapter that draws each
 * AppInfo's name and icon, shows the loading state and subscribes mySubscriber to
 * ManageObserver.getInstalledAppList(). lazyLoad does nothing, so the list is requested each time
 * the view is created.
 */
package com.aldero.main.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.view.adapter.base.BaseAdapterHelper;
import com.aldero.main.view.adapter.base.QuickAdapter;
import com.aldero.main.view.fragment.base.BaseFragment;
import com.aldero.main.view.observer.ManageObserver;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.store.R;
import com.calsanor.softcontrol.domain.AppInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ApplicationManageFragment extends BaseFragment {

    @Bind(R.id.re_application_list)
    RecyclerView reApplicationList;
    private View view;

    private List<AppInfo> appInfoList = new ArrayList<>();


    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout loadFrameLayout;

    private QuickAdapter<AppInfo> mAdapter;

    /**
     * Each onNext replaces the adapter contents instead of appending. onCompleted and onError do
     * nothing, so the current state view stays. An Observer, not a Subscriber: each subscribe wraps
     * it anew, so a view made again gets the list again.
     */
    Observer<List<AppInfo>> mySubscriber = new Observer<List<AppInfo>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(List<AppInfo> appInfos) {
            mAdapter.clear();
            mAdapter.addAll(appInfos);
            if (mAdapter.getItemCount() > 0){
                showContentView();
            }else {
                showEmptyView();
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_application_manage, container, false);
        // Must run before any use of reApplicationList or loadFrameLayout, which are null until
        // bound.
        ButterKnife.bind(this, view);

        reApplicationList.setHasFixedSize(true);
        //一定要设置这个布局管理器
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        // A GridLayoutManager with span count 1 lays rows out as a single vertical column.
        reApplicationList.setLayoutManager(manager);
        reApplicationList.setItemAnimator(new DefaultItemAnimator());



        mAdapter = new QuickAdapter<AppInfo>(mContext,R.layout.application_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, AppInfo item) {
                helper.setText(R.id.tv_application_name,item.getAppName());
                helper.setImageDrawable(R.id.iv_application_icon,item.getAppIcon());

            }
        };


        // The loading view stays up until the first list arrives in onNext and switches it to the
        // content or empty view.
        showLoadingView();
        reApplicationList.setAdapter(mAdapter);

        ManageObserver.getInstalledAppList().subscribe(mySubscriber);

        return view;
    }

    /**
     * Left empty because loading already happens in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view is torn down.
        ButterKnife.unbind(this);
    }

    /**
     * These four methods forward the requested state to the LoadFrameLayout.
     */
    public void showLoadingView() {
        loadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        loadFrameLayout.showEmptyView();
    }

    public void showErrorView() {
        loadFrameLayout.showErrorView();
    }

    public void showContentView() {
        loadFrameLayout.showContentView();
    }

}
