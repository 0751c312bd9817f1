package app.sponsored

import app.threaditems.ThreadItem
import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel.SponsoredItemDataHolder

/** Holds the place of a sponsored thread until it is known. */
data class SponsoredPlaceholderItem(override val dataHolder: SponsoredItemDataHolder) : SponsoredItemDisplayModel

/** A sponsored row that shows a thread, drawn by the delegate of that thread's kind. */
sealed interface SponsoredThreadItem : SponsoredItemDisplayModel {
    val item: ThreadItem

    /** This row showing item, such as the thread after a vote. */
    fun withItem(item: ThreadItem): SponsoredThreadItem
}

data class SponsoredDealItem(override val dataHolder: SponsoredItemDataHolder, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class ExpiredSponsoredDealItem(override val dataHolder: SponsoredItemDataHolder, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class SponsoredDiscussionItem(override val dataHolder: SponsoredItemDataHolder, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class ExpiredSponsoredDiscussionItem(override val dataHolder: SponsoredItemDataHolder, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class SponsoredFeedbackItem(override val dataHolder: SponsoredItemDataHolder, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}

data class ExpiredSponsoredFeedbackItem(override val dataHolder: SponsoredItemDataHolder, override val item: ThreadItem) : SponsoredThreadItem {
    override fun withItem(item: ThreadItem) = copy(item = item)
}
