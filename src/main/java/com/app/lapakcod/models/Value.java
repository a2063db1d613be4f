/*
 * Pairs a value and a message string; fields are public, so the getters are one of two ways to
 * read them.
 */
package com.app.lapakcod.models;

public class Value {
    public String value;
    public String message;

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
