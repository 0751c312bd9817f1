package com.seldera.apps.android.api.exception;

/**
 * Exception thrown when push cookie is null.
 */
public class NullCookieException extends Exception {

    /**
     * Fixed message, thrown without arguments when the push cookie is null.
     */
    public NullCookieException() {
        super("Push cookie is null.");
    }
}
