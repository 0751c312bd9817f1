package classmaps

/** Bindings keyed by class, merged over the string-keyed DEFAULTS. */
class ClassKeyedMap(private val bindings: Map<Class<*>, Any?>) {
    val entryCount: Int
        get() = bindings.size

    val entries: Set<Map.Entry<Class<*>, Any?>>
        get() = bindings.entries

    fun isEmpty(): Boolean = bindings.isEmpty()

    companion object {
        @JvmField
        val DEFAULTS: Map<String, Any?> = emptyMap()
    }
}
