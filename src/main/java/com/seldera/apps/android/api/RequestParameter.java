package com.seldera.apps.android.api;

/**
 * One parameter of a request to the API, as a failed request's exception records it.
 */
public final class RequestParameter {
}
