package com.seldera.apps.android.api.exception;

/**
 * Exception thrown when nonce is invalid.
 */
public class NonceInvalidException extends Exception {

    /** The status code. */
    public int statusCode;

    /** The message. */
    private String message;

    /** The detail. */
    private String detail;

    /**
     * Instantiates a new exception.
     *
     * @param exc the exc
     */
    public NonceInvalidException(final HttpStatusCodeException exc) {
        // Keeps the original exception as the cause and copies its status code, message and
        // response body into this one.
        super(exc);
        statusCode = exc.statusCode;
        message = exc.getMessage();
        detail = exc.responseBody;
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    @Override
    public String getMessage() {
        return message;
    }
}
