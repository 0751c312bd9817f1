package com.pelnono.apps.android.api.exception;

/** A setting changed while its screen had no context to read it with. */
public class OnSharedPreferenceChangedNullContextException extends IllegalStateException {

    public OnSharedPreferenceChangedNullContextException(String key) {
        super("No context for the change of " + key);
    }
}
