package com.seldera.apps.android.api.exception;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Http Status Codes.
 * 1xx Informational
 * 2xx Success
 * 3xx Redirection
 * 4xx Client Error
 * 5xx Server Error
 */
public class HttpStatusCodeException extends Exception {

    /** The status code. */
    public int statusCode;

    public String message;

    public String responseBody;

    public HashMap<String, ArrayList<String>> headers;

    /**
     * Instantiates a new http status code exception.
     *
     * @param statusCode the status code
     */
    public HttpStatusCodeException(final int statusCode) {
        // The super message holds the code, but getMessage returns the public message field
        // instead, which stays null until something assigns it.
        super("status statusCode = " + statusCode);
        this.statusCode = statusCode;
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

    /**
     * Checks for headers.
     *
     * @return true, if successful
     */
    public final boolean hasHeaders() {
        return headers != null && headers.size() > 0;
    }

    /**
     * Gets the header.
     *
     * @param key the key
     * @return the header
     */
    public final String getHeader(final String key) {
        // Only the first value of the header is returned. With no headers at all the result is
        // null.
        return (headers != null && headers.size() > 0 && headers.get(key) != null) ? headers.get(key).get(0) : null;
    }
}
