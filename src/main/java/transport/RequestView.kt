package transport

/** Gives the connection that carries a request. */
interface RequestView {
    fun getConnection(): Any?
}
