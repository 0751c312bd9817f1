/*
 * Continuation state that Repository.execute receives: label and result carry progress between
 * calls, and resume stores the incoming result, sets the sign bit of label and calls execute again
 * with this object.
 */
package app.account;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import execution.Step;
import repository.Repository;

public final class RepositoryContinuation extends ContinuationImpl {
    public Step step;
    public int label;
    public Object result;
    public final Repository repository;

    public RepositoryContinuation(Repository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.execute(null, this);
    }
}
