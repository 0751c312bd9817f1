package com.pelnono.apps.android.api.exception;

/**
 * A failure of a sync step. The task that runs the step turns it into a result code.
 */
public class SyncableException extends Exception {

    public SyncableException(String message) {
        super(message);
    }

    public SyncableException(Throwable cause) {
        super(cause);
    }
}
