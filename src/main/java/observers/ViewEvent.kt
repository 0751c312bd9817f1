package observers

/**
 * A value meant to be acted on once, even though LiveData hands its last value again to every new
 * observer (after a configuration change, for example).
 */
class ViewEvent<out T>(private val content: T) {

    private var handled = false

    /** Returns the content the first time, then null. */
    fun consume(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
