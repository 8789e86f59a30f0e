/*
 * Four status constants for rank game lists: EMPETY, ERROR, SUCCESS and LOADING.
 */
package com.aldero.main.event;

public enum  RefleshRankGameStatus {
    EMPETY, ERROR, SUCCESS, LOADING
}
