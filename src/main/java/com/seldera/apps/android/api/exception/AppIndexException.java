/*
 * A checked exception that carries only a caller-supplied message.
 */
package com.seldera.apps.android.api.exception;

public class AppIndexException extends Exception {

    public AppIndexException(final String message) {
        super(message);
    }
}
