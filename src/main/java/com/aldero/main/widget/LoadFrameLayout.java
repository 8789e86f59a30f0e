/*
 * Switches among loading, empty, error and content states. onFinishInflate records the children
 * declared in XML as content, then adds three inflated state views after them. Each public show
 * method makes one state visible and hides the others. They must be called only after inflation,
 * because the state views stay null until then.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.aldero.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame that shows one of four states over its content: loading, empty, error (with the reload
 * button ll_search_reload) or the content itself, i.e. the children given in the layout.
 */
public class LoadFrameLayout extends FrameLayout {

    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * Filled once from the XML children, so views added later in code are not in this list and are
     * not hidden by state changes.
     */
    private List<View> contentViews = new ArrayList<>();

    public LoadFrameLayout(Context context) {
        super(context);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the state views are added, so they are never counted as content.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with this frame as parent but not attached, so the frame's layout params apply;
        // the addView calls below attach them.
        loadingView = inflater.inflate(R.layout.layout_loading_view, this, false);
        emptyView = inflater.inflate(R.layout.layout_empty_view, this, false);
        errorView = inflater.inflate(R.layout.dlo_ll_reloadalert, this, false);
        // Added after the content, so the state views draw above it.
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
        // The content is the starting state.
        showContentView();
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void showErrorView() {
        show(errorView);
    }

    public void showContentView() {
        show(null);
    }

    /**
     * Views are compared by reference, and null selects the content views.
     */
    private void show(View state) {
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
        for (View content : contentViews) {
            content.setVisibility(state == null ? VISIBLE : GONE);
        }
    }
}
