/*
 * Nested scroll view that decides per gesture whether to take touch moves from its content child
 * or leave them to it, so a scrolling child can take over once this view reaches its bottom. The
 * first child is cached in mContentView, refreshed after inflation and on the one-argument
 * addView, and onMeasure re-measures it with this view's own specs. onInterceptTouchEvent records
 * the down position and compares each move against it, using the bottom check below for long
 * upward swipes.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calsanor.util.LOG;

public class DispatchWebViewScrollView extends NestedScrollView {
    private float mCurPosX;
    private float mCurPosY;
    private float mPosX;
    private float mPosY;

    public DispatchWebViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DispatchWebViewScrollView(Context context) {
        super(context);
        init();
    }

    View mContentView;

    private void init() {
        // At construction no children exist yet, so this is null until onFinishInflate or addView
        // sets it.
        mContentView = getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        mContentView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onintercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = ev.getX();
                mPosY = ev.getY();
                // The parent still sees the down event so its drag tracking starts here, but the
                // down itself is never intercepted.
                super.onInterceptTouchEvent(ev);
                onintercept = false;
                LOG.cjh("oninterceptiontouchevent actiondown");
                break;
            case MotionEvent.ACTION_MOVE:
                LOG.cjh("oninterceptiontouchevent actionmove");
                //获取当前手指位置
                mCurPosX = ev.getX();
                mCurPosY = ev.getY();

                // Offset is measured from the down position, not the previous move. Downward moves
                // defer to the parent. An upward move past 50 px leaves the gesture to the child
                // once content is at the bottom, else defers to the parent. E.g. down at y=400: a
                // move to 340 (-60) takes the upward branch, a move to 380 (-20) falls through and
                // is intercepted.
                if (mCurPosY - mPosY > 0
                        && (Math.abs(mCurPosY - mPosY) > 0)) {
                    //向下滑动
                    onintercept = super.onInterceptTouchEvent(ev);
                } else if (mCurPosY - mPosY < 0
                        && (Math.abs(mCurPosY - mPosY) > 50)) {
                    //向上滑动 滑动超过50像素
                    if (interceptScrollToBottonEvent()) {
                        //内容已滑动到底部，不拦截
                        onintercept = false;

                    }
                    else
                        onintercept = super.onInterceptTouchEvent(ev);
                } else {
                    // Reached for no vertical movement and for upward moves of at most 50 px;
                    // these are always taken by this view.
                    onintercept = true;
                    LOG.cjh("滑动距离没有到达50 " + onintercept);
                }

                break;
            case MotionEvent.ACTION_UP:
                LOG.cjh("oninterceptiontouchevent actionup");
                onintercept = false;
                break;

        }
        LOG.cjh("onintercepttouchevent onintercept " + onintercept);
        return onintercept;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mContentView.measure(widthMeasureSpec, heightMeasureSpec);
        LOG.cjh("dispatchwebview onmeasure");
    }

    /*
     *判断Scrollview 是否滑动到底部了
     * scrollY 为scrollVIew的distance 跟初始位置的距离
     *mContentView.getMeasuredHeight() 为webview 的contentview高度
     * getHeight() 为scrollview的高度
     * */
    private boolean interceptScrollToBottonEvent() {
        boolean intercepters = false;

        // Bottom when the content height fits within the scrolled window, e.g. content 2000 px,
        // view 800 px, scrollY 1200 gives 2000 <= 2000, true. The other branches only log and
        // leave the result false.
        if (mContentView != null && mContentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
            LOG.cjh("滑倒底部了");
            intercepters = true;
        }
        /**
         * getscrolly 滑动距离等于0 dispatch 滑动到顶部
         * */
        else if (getScrollY() == 0)
            LOG.cjh("滑动到顶部了" + mContentView);
        else
            LOG.cjh("interceptscrolltobottonevent mcontentview " + mContentView + mContentView.getMeasuredHeight() + getScrollY() + getHeight());
        return intercepters;

    }
}
