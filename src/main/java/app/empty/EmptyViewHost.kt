package app.empty

/** A screen whose empty view's types it chooses and follows (EmptyView's int types). */
interface EmptyViewHost {
    /** The empty view took another type. */
    fun onEmptyTypeChanged(type: Int)

    /** The type to show when loading failed. */
    fun getErrorType(): Int

    /** The type to show when there is nothing to list. */
    fun getEmptyType(): Int
}
