package delegates

/** Holds the repository a lazily made view model reads from. */
class LazyViewModelDelegate(val repository: Any?)
