package search.suggestions.model

import app.model.DisplayModel

/** A row of the search suggestions list with a title and, for sections, a view-all button. */
interface SearchSuggestionModel : DisplayModel {
    fun getSource(): CharSequence?
    fun isVisible(): Boolean
}
