package threads

/**
 * A request from the user to create a new thread, answered by letting the user choose the kind of
 * thread to create.
 */
class ThreadCreationRequest
