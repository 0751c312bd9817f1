package com.pelnono.apps.android.api.exception;

/**
 * A validation error the app has no result code for: the field and the server's message for it.
 */
public class ValidationException extends Exception {

    public final String field;

    public ValidationException(String field, String message) {
        super(field + ": " + message);
        this.field = field;
    }
}
