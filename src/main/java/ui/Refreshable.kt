package ui

/**
 * A screen whose content can be loaded again on request.
 */
interface Refreshable {
    fun refresh()
}
