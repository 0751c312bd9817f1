/*
 * Continuation state for SyncUseCase.execute: resume saves the incoming result in result, sets the
 * sign bit of label and re-enters execute with this object.
 */
package app.account;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import sync.SyncUseCase;

public final class SyncContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final SyncUseCase sync;
    public SyncContinuation(SyncUseCase syncUseCase, Continuation continuation) {
        super(continuation);
        this.sync = syncUseCase;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.sync.execute(null, this);
    }
}
