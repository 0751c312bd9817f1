package com.seldera.apps.android.api.exception;

/**
 * Exception thrown when an auth token is required.
 */
public class AuthTokenRequiredException extends Exception {

    /**
     * Always uses the same fixed message, so callers pass no arguments.
     */
    public AuthTokenRequiredException() {
        super("Auth token is required.");
    }
}
