package com.pelnono.apps.android.api.exception;

/**
 * A sync step needs a signed-in member's token and there is none.
 */
public class AuthTokenRequiredSyncableException extends SyncableException {

    public AuthTokenRequiredSyncableException(String message) {
        super(message);
    }
}
