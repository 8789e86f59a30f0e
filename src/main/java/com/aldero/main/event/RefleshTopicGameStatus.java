/*
 * The same four constants, EMPETY, ERROR, SUCCESS and LOADING, for topic game lists.
 */
package com.aldero.main.event;

public enum RefleshTopicGameStatus {
    EMPETY, ERROR, SUCCESS, LOADING
}
