/*
 * Holds a single public string, support, set once by the constructor.
 */
package com.calsanor.data.model;

public class SuppH1Event {
    public String support;

    public SuppH1Event(String support) {
        this.support = support;
    }
}
