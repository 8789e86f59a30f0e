/*
 * Declares a Serializable class that has no fields or methods.
 */
package com.aldero.main.model.bean;

import java.io.Serializable;

public class SupportDetailTo implements Serializable {
}
