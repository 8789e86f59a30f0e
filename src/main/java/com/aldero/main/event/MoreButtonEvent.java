/*
 * Holds two public strings, type and marks, both set once by the constructor.
 */
package com.aldero.main.event;

public class MoreButtonEvent {
    public MoreButtonEvent(String type,String marks)
    {
        this.type = type;
        this.marks = marks;
    }
    public String type;
    public String marks;
}
