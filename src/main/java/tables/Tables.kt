package tables

/** The tables of the app's local provider, by name. */
object Tables {
    const val MERCHANTS = "merchants"
}
