/*
 * Acts as a single-choice group of RechargeEditText children, like a radio group. Clicking a child
 * checks it, unchecks the previous one and reports the child's id and current text to the
 * listener. A hierarchy-change listener installed by init registers each RechargeEditText child as
 * it is added, gives it an id if it has none and attaches the click tracker; it also unregisters
 * removed children. Only the two-argument constructor calls init, so groups built with the other
 * constructors leave their children unregistered.
 */
package com.aldero.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义tab切换的内容
 */
public class RechargeValueGroup extends LinearLayout {

    // holds the checked id
    private int mCheckedId = -1;

    // tracks children radio buttons checked state
    private CheckedStateTracker mChildOnCheckedChangeListener;
    /**
     * This listener is installed on the superclass, so it sees every child added to or removed
     * from this layout.
     */
    private PassThroughHierarchyChangeListener mPassThroughListener;

    private OnItemTabClickListener listener;
    /**
     * Holds the ids of registered children in the order they were added, kept in step by the
     * hierarchy listener.
     */
    private List<Integer> tabChildsId = new ArrayList<Integer>();

    public interface OnItemTabClickListener {
        void onItemClick(RechargeValueGroup gq, int position, String tabName);
    }

    public RechargeValueGroup(Context context) {
        super(context);
    }

    public RechargeValueGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public RechargeValueGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        mChildOnCheckedChangeListener = new CheckedStateTracker();
        mPassThroughListener = new PassThroughHierarchyChangeListener();
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Applies the initial state after XML children are added; with mCheckedId at -1 this only
        // calls setCheckedId(-1), and since findViewById(-1) returns null, no listener is
        // notified.
        check(mCheckedId);
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView != null && checkedView instanceof TextView) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public void check(int id) {

        // don't even bother
        if (id != -1 && (id == mCheckedId)) {
            // Re-checking the current id does nothing, so repeated clicks on the same child don't
            // notify the listener again.
            return;
        }

        // The previous child is unchecked before the new one is checked; check(-1) just clears the
        // selection.
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (listener != null) {
            // The listener receives the view id as its position argument rather than an index,
            // e.g. a child with id 42 reports 42 and its current text.
            RechargeEditText view = (RechargeEditText) findViewById(id);
            if (view != null) {
                listener.onItemClick(RechargeValueGroup.this, id, view.getText().toString());
            }
        }
    }

    public void setOnItemTabClickListener(OnItemTabClickListener l) {
        this.listener = l;
    }

    class CheckedStateTracker implements OnClickListener {
        public void onClick(View v) {
            check(v.getId());
        }
    }

    class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        /**
         * {@inheritDoc}
         */
        @SuppressLint("NewApi")
        public void onChildViewAdded(View parent, View child) {

            // Only direct children that are RechargeEditText are registered; other children pass
            // through untouched.
            if (parent == RechargeValueGroup.this && (child instanceof RechargeEditText)) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // generateViewId needs API 17, which is why the NewApi lint check is
                    // suppressed.
                    id = View.generateViewId();
                    child.setId(id);
                }

                tabChildsId.add(id);
                ((RechargeEditText) child).setOnClickListener(mChildOnCheckedChangeListener);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RechargeValueGroup.this && child instanceof TextView) {
                ((TextView) child).setOnClickListener(null);
                // Integer.valueOf makes remove drop the matching id value rather than the element
                // at that index.
                tabChildsId.remove(Integer.valueOf(child.getId()));
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }

}
