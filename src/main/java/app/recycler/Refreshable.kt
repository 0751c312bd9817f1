package app.recycler

/** A screen that reloads its content when asked, as on a swipe. */
interface Refreshable {
    fun onRefresh()
}
