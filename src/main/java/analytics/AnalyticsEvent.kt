package analytics

/**
 * An analytics event: its parameters by name. Analytics has no service here (a stand-in): the
 * events are only logged, by ScreenTracker.
 */
class AnalyticsEvent(val params: Map<String, Any?>) {

    /** An event of a type, with its parameters, for the named screen. */
    constructor(type: AnalyticsEventType, params: Map<*, *>, screen: String) :
        this(params.entries.associate { it.key.toString() to it.value } + mapOf("event" to type.name, "screen" to screen))

    override fun toString(): String = params.toString()

    class Builder {
        private val params = LinkedHashMap<String, Any?>()

        fun add(key: String, value: Any?): Builder = apply { params[key] = value }

        fun build(): AnalyticsEvent = AnalyticsEvent(LinkedHashMap(params))
    }
}
