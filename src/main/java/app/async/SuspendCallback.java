/*
 * run takes a result, a flag and a Continuation and returns an Object.
 */
package app.async;

import kotlin.coroutines.Continuation;

public interface SuspendCallback {
    Object run(Object result, boolean flag, Continuation continuation);
}
