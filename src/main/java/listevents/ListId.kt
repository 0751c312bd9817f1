package listevents

/** Names a list: the name of its ListKind and its id. */
class ListId(private val kind: String, private val value: Long) {
    fun kind(): String = kind

    fun value(): Long = value
}
