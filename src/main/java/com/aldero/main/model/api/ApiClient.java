/*
 * Declares the class ApiClient, which has no fields or methods.
 */
package com.aldero.main.model.api;

public class ApiClient {
}
