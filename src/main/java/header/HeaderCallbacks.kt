package header

/** A screen with a header that a load fills (app.headertab.HeaderActivity). */
interface HeaderCallbacks {
    /** Puts the screen in its error state: the empty view in place of the header and content. */
    fun resetHeader()

    /** The retry of the header's load, from the snackbar that tells it failed. */
    fun onHeaderClick()
}
