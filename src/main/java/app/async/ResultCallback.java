package app.async;

import kotlinx.coroutines.flow.Flow;

/**
 * Turns a result and a flag into a Flow.
 */
public interface ResultCallback {
    Flow execute(Object result, boolean flag);
}
