package com.seldera.apps.android.api;

import android.util.JsonReader;

/**
 * The caller of an ApiClient request: it reads the server's answer, and is told when the server
 * no longer accepts the member's session.
 */
public interface ResponseListener {

    /** The server refused the member's session (401). */
    void refreshAccount();

    /** Reads the answer of a request of the given type; the result is the count of items read. */
    int parseResponse(JsonReader jsonReader, int responseType, long destId1, long destId2);
}
