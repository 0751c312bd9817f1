package state;

/**
 * Holds the object whose progress state a callback updates when its work ends.
 */
public final class ProgressState {
    public final Object target;

    public ProgressState(Object target) {
        this.target = target;
    }
}
