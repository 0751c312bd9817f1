package com.pelnono.apps.android.api.exception;

import com.pelnono.apps.android.api.sync.base.Syncable;

import java.util.ArrayList;

/**
 * The server answered a sync step with an error: its HTTP status, the error's code and message,
 * and, for a validation error, the invalid fields with one message each (same order).
 */
public class HttpStatusCodeSyncableException extends SyncableException {

    public final int statusCode;
    public final Syncable.ErrorCode errorCode;
    public final String errorMessage;
    public final ArrayList<String> validationFields;
    public final ArrayList<String> validationMessages;

    public HttpStatusCodeSyncableException(int statusCode, Syncable.ErrorCode errorCode, String errorMessage,
            ArrayList<String> validationFields, ArrayList<String> validationMessages) {
        super("HTTP " + statusCode + " (" + errorCode + "): " + errorMessage);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.validationFields = validationFields;
        this.validationMessages = validationMessages;
    }
}
