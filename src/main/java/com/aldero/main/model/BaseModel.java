/*
 * Abstract base with a single abstract method, loadData, for subclasses to implement.
 */
package com.aldero.main.model;

public abstract class BaseModel {
    public abstract void loadData();
}
