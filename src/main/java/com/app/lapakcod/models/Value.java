package com.app.lapakcod.models;

/**
 * The public fields can be set directly. Only getters are provided.
 */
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
