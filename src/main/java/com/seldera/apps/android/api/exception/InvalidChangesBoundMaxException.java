package com.seldera.apps.android.api.exception;

/**
 * Exception thrown when the changes bound max is invalid.
 */
public class InvalidChangesBoundMaxException extends Exception {}
