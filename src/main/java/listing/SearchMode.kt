package listing

/** Where a thread list is shown; a search's lists are titled by thread kind. */
enum class SearchMode {
    SEARCH,
}
