package com.seldera.apps.android.api.exception;

/**
 * Exception thrown on a bad gateway response.
 */
public class BadGatewayException extends Exception {

    /** The status code. */
    public final int statusCode;

    /**
     * Instantiates a new bad gateway exception.
     *
     * @param statusCode the status code
     */
    public BadGatewayException(final int statusCode) {
        // The code is embedded in the message; for example, 502 gives "status statusCode = 502".
        super("status statusCode = " + statusCode);
        this.statusCode = statusCode;
    }
}
