package data;

/**
 * The store of the signed-in user's data that the device credential store is built on.
 */
public interface DataRepository {
}
