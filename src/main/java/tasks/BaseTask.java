package tasks;

/**
 * One step of a sequence of background work. execute returns a result code: 1 or 2 let the next
 * step run, any other value stops the sequence.
 */
public abstract class BaseTask {

    public abstract int execute();
}
