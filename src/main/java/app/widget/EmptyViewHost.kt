package app.widget

/** A screen whose content loads behind its empty view. */
interface EmptyViewHost {
    fun loadAccountSettings()
}
