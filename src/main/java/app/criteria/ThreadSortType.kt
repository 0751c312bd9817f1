package app.criteria

/** Order of the threads of a list: by temperature or newest first. */
enum class ThreadSortType {
    HOT,
    NEW,
}
