package com.pelnono.apps.android.api.exception;

/** A setting changed while its screen had no resources to read it with. */
public class OnSharedPreferenceChangedNullResourcesException extends IllegalStateException {

    public OnSharedPreferenceChangedNullResourcesException(String key) {
        super("No resources for the change of " + key);
    }
}
