package com.pelnono.apps.android.api.exception;

/** A thread came without its temperature level, which its preview's colours need. */
public class ThreadWithoutTemperatureLevelException extends Exception {

    public ThreadWithoutTemperatureLevelException(long threadId) {
        super("Thread " + threadId + " has no temperature level");
    }
}
