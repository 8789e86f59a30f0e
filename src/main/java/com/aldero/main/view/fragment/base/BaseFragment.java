package com.aldero.main.view.fragment.base;

/**
 * BaseListFragment whose subclasses must give their own lazyLoad.
 */
public abstract class BaseFragment extends BaseListFragment {

    @Override
    protected abstract void lazyLoad();
}
