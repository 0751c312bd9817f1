package app.async;

import execution.ExecutionResult;

/**
 * Turns a result and a flag into an ExecutionResult.
 */
public interface ResultCallback {
    ExecutionResult execute(Object result, boolean flag);
}
