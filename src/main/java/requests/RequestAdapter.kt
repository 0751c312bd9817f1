package requests

/** Reads and sets the Authorization header of a request. */
interface RequestAdapter {
    fun getAuthorization(): String?

    fun setAuthorization(value: String)
}
