package app.sponsored

import app.model.DisplayModel
import app.threaditems.ThreadItem

/** A sponsored row: a thread shown at a paid placement of the list. */
sealed interface SponsoredItem : DisplayModel {
    val placementId: String
}

/** Holds the place of a sponsored thread until it is known. */
data class SponsoredPlaceholderItem(override val placementId: String) : SponsoredItem

/** A sponsored row that shows a thread, drawn by the delegate of that thread's kind. */
sealed interface SponsoredThreadItem : SponsoredItem {
    val item: ThreadItem

    /** This row showing item, such as the thread after a vote. */
    fun withItem(item: ThreadItem): SponsoredThreadItem
}

data class SponsoredDealItem(override val placementId: String, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class ExpiredSponsoredDealItem(override val placementId: String, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class SponsoredDiscussionItem(override val placementId: String, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class ExpiredSponsoredDiscussionItem(override val placementId: String, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class SponsoredFeedbackItem(override val placementId: String, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class ExpiredSponsoredFeedbackItem(override val placementId: String, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}
