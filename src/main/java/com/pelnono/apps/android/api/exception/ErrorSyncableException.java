package com.pelnono.apps.android.api.exception;

/**
 * The request of a sync step failed: it could not be made, or its response could not be read.
 * The cause tells which.
 */
public class ErrorSyncableException extends SyncableException {

    public ErrorSyncableException(String message) {
        super(message);
    }

    public ErrorSyncableException(Throwable cause) {
        super(cause);
    }
}
