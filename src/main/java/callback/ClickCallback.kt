package callback

/** Told what was clicked in a row, such as a link's address. */
fun interface ClickCallback {
    fun onClick(value: Any)

    operator fun invoke(value: Any) = onClick(value)
}
