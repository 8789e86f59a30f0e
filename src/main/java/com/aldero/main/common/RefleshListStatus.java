package com.aldero.main.common;

/**
 * Load states of a browse list, posted on the EventBus by the list models.
 */
public enum RefleshListStatus {
    EMPETY, ERROR, SUCCESS, LOADING
}
