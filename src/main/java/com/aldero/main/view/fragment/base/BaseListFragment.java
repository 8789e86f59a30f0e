package com.aldero.main.view.fragment.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the list fragments. mIsPrepared is set once the views exist; isVisible follows the
 * pager's user-visible hint, and lazyLoad runs each time the page becomes visible.
 */
public class BaseListFragment extends Fragment {

    protected Context mContext;

    protected boolean mIsPrepared;

    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    protected void lazyLoad() {
    }
}
