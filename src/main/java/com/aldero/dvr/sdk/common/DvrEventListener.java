/*
 * Callback that DvrInterface uses to report the winning swipe direction, one of the four constants
 * below.
 */
package com.aldero.dvr.sdk.common;

/**
 * @des App层的一些事件回调监听（触摸事件的手指移动方向）
 */
public interface DvrEventListener {
    int MOVE_TYPE_FORWARD = 1;
    int MOVE_TYPE_BACKWARD = 2;
    int MOVE_TYPE_UP = 3;
    int MOVE_TYPE_DOWN = 4;

    /**
     * 触摸事件的手指移动方向
     *
     * @param moveType MOVE_TYPE_FORWARD|MOVE_TYPE_BACKWARD|MOVE_TYPE_UP|MOVE_TYPE_DOWN
     */
    void onTouchMove(int moveType);

}
