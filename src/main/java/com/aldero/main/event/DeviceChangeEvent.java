/*
 * An empty class with no fields, so only its type carries meaning.
 */
package com.aldero.main.event;

public class DeviceChangeEvent {

}
