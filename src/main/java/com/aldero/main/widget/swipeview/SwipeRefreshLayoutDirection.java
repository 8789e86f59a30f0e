/*
 * Maps an integer code to a swipe direction: 0 is TOP, 1 is BOTTOM and 2 is BOTH, and any unknown
 * code falls back to BOTH.
 */
package com.aldero.main.widget.swipeview;

public enum SwipeRefreshLayoutDirection {
    TOP(0), BOTTOM(1), BOTH(2);

    private SwipeRefreshLayoutDirection(int value_) {
        this.mValue = value_;
    }

    public static SwipeRefreshLayoutDirection getFromInt(int value_) {
        SwipeRefreshLayoutDirection[] directions = values();
        int length = directions.length;

        for (int i = 0; i < length; ++i) {
            SwipeRefreshLayoutDirection swipeRefreshLayoutDirection = directions[i];
            if (swipeRefreshLayoutDirection.mValue == value_) {
                return swipeRefreshLayoutDirection;
            }
        }

        // No constant matched, so for example getFromInt(5) or getFromInt(-1) returns BOTH.
        return BOTH;
    }

    private int mValue;
}
