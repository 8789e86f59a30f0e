package com.aldero.main.widget.swipeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh layout that reports the direction of the pull. It pulls from the top only;
 * paging at the bottom is done by the lists' scroll listeners.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private OnRefreshListener mListener;

    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayoutDirection direction);
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(SwipeRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * A pull from the top is allowed unless the direction is BOTTOM only.
     */
    public void setDirection(SwipeRefreshLayoutDirection direction) {
        setEnabled(direction != SwipeRefreshLayoutDirection.BOTTOM);
    }

    /**
     * Shows the refreshing spinner without calling the listener; the caller has sent its request.
     */
    public void autoRefresh() {
        setRefreshing(true);
    }
}
