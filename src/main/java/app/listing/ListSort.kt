package app.listing

/** The order a list of groups is kept in. */
enum class ListSort(val value: String) {
    DEFAULT("default"),
}
