package com.pelnono.apps.android.api.exception;

/**
 * A sync step failed after the server had answered: while the response was stored.
 */
public class AfterOkSyncableException extends SyncableException {

    public AfterOkSyncableException(Throwable cause) {
        super(cause);
    }
}
