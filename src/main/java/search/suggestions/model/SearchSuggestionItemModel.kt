package search.suggestions.model

import images.ImageText

/**
 * A row of the search suggestions: a thread that matches what is typed, or a pre-loaded query.
 * clientEvent is what a click on the row reports.
 */
sealed interface SearchSuggestionRowModel : SearchSuggestionModel {
    val clientEvent: Any?
    val text: CharSequence?
    override fun getSource(): CharSequence? = text
    override fun isVisible(): Boolean = true
}

data class SearchSuggestionItemModel(
    override val clientEvent: Any?,
    override val text: CharSequence?,
    val subtitle: CharSequence?,
    val icon: ImageText? = null,
    val endImage: ImageText? = null,
) : SearchSuggestionRowModel

data class SearchSuggestionPreLoadedModel(
    override val clientEvent: Any?,
    override val text: CharSequence?,
    val image: ImageText? = null,
) : SearchSuggestionRowModel

/** A query searched before; its delete button forgets it. */
data class SearchSuggestionHistoryModel(
    override val clientEvent: Any?,
    override val text: CharSequence?,
    val subtitle: CharSequence?,
    val image: ImageText? = null,
) : SearchSuggestionRowModel
