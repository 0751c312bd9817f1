package search.suggestions.model

/**
 * The header of a section of search suggestions. clientEvent is what a click on view all reports;
 * the button shows only when there is more to view.
 */
data class SearchSuggestionSectionModel(
    val title: CharSequence?,
    val hasMore: Boolean,
    val clientEvent: Any?,
) : SearchSuggestionModel {
    override fun getSource(): CharSequence? = title
    override fun isVisible(): Boolean = hasMore
}
