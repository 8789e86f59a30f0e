/*
 * Binds the recycler view, load-state frame and reload view of a RecommendListFragment from its
 * layout, and nulls them again on unbind. A missing id or wrong view type makes the finder throw
 * during bind.
 */
package com.aldero.main.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.store.R;

/**
 * ButterKnife ViewBinder
 */
public class RecommendListFragment$$ViewBinder<T extends RecommendListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // RecyclerView
        View recyclerView = (View) finder.findRequiredView(source, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(recyclerView, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
        // LoadFrameLayout
        View loadFrameLayoutView = (View) finder.findRequiredView(source, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
        target.mLoadFrameLayout = (LoadFrameLayout) finder.castView(loadFrameLayoutView, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
        // reload
        View reloadView = (View) finder.findRequiredView(source, R.id.ll_search_reload, "field 'reload'");
        // reload is kept as a plain View, so no cast is needed.
        target.reload = reloadView;
    }

    @Override
    public void unbind(T target) {
        // Cleared so the fragment holds no views after its view is destroyed.
        target.mRecyclerView = null;
        target.mLoadFrameLayout = null;
        target.reload = null;
    }
}
