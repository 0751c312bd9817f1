/*
 * Defines the rows of the thread detail list. A sealed family carries the ThreadModel for headers,
 * descriptions and metadata. Its header variants split by kind and by active or expired state.
 * Stateless singletons and two aliases cover the remaining row types. The two description rows
 * feed DescriptionDisplayModel with the thread's whole text, tagged with the thread's id.
 */
package threadcontent

import app.model.DisplayModel
import displaymodel.DescriptionDisplayModel
import richtext.RichText
import threadmodel.ThreadModel

/** A row of the thread detail that shows the thread: its header, its description or its metadata. */
sealed interface ThreadContentItem : DisplayModel {
    /**
     * Every row of the family exposes the thread, so a delegate can cast any of them to
     * ThreadContentItem and read it, as ThreadHeaderAdapterDelegate and
     * ThreadMetadataAdapterDelegate do.
     */
    val thread: ThreadModel
}

/**
 * As data classes, two header rows of the same type are equal exactly when their threads are
 * equal.
 */
data class ActiveDealHeaderItem(override val thread: ThreadModel) : ThreadContentItem
data class ExpiredDealHeaderItem(override val thread: ThreadModel) : ThreadContentItem
data class ActiveDiscussionHeaderItem(override val thread: ThreadModel) : ThreadContentItem
data class ExpiredDiscussionHeaderItem(override val thread: ThreadModel) : ThreadContentItem
data class ActiveFeedbackHeaderItem(override val thread: ThreadModel) : ThreadContentItem
data class ExpiredFeedbackHeaderItem(override val thread: ThreadModel) : ThreadContentItem
data class DealDescriptionItem(override val thread: ThreadModel) : ThreadContentItem, DescriptionDisplayModel {
    /**
     * Int.MAX_VALUE sets no practical limit on the description's lines.
     */
    override fun maxLines() = Int.MAX_VALUE
    /**
     * The tag is the thread's id, so a deal and a discussion description row of one thread carry
     * the same tag.
     */
    override fun tag() = thread.id
    /**
     * A null description becomes empty text rather than dropping the row, and the second argument
     * is always null.
     */
    override fun richText() = RichText(thread.description.orEmpty(), null)
}
/**
 * This has the same body as DealDescriptionItem, and only the class tells the two apart.
 */
data class DiscussionDescriptionItem(override val thread: ThreadModel) : ThreadContentItem, DescriptionDisplayModel {
    override fun maxLines() = Int.MAX_VALUE
    override fun tag() = thread.id
    override fun richText() = RichText(thread.description.orEmpty(), null)
}
/**
 * Each metadata row carries only its thread, which ThreadMetadataAdapterDelegate reads for the
 * poster and the date.
 */
data class DealMetadataItem(override val thread: ThreadModel) : ThreadContentItem
data class DiscussionMetadataItem(override val thread: ThreadModel) : ThreadContentItem
data class FeedbackMetadataItem(override val thread: ThreadModel) : ThreadContentItem

// Rows of the thread detail that ThreadDetailViewModel does not make in this build (placeholders,
// suggestions, insights, banners); the screen's adapter knows their class. Its additional info and
// update rows are their display models'.

object ActiveDealSuggestionItem : DisplayModel
/**
 * These objects carry no data, so there is one instance per row type and every row of a type is
 * equal to every other.
 */
object ActiveDiscussionSuggestionItem : DisplayModel
object ActiveLocalInsightsItem : DisplayModel
object ActiveOnlineInsightsItem : DisplayModel
object ActiveThreadPosterItem : DisplayModel
/**
 * Some placeholder objects implement app-level placeholder display models instead of plain
 * DisplayModel.
 */
object CommentHeaderSectionPlaceholderItem : app.threadcontent.CommentHeaderSectionPlaceholderDisplayModel
object CommentPlaceholderItem : DisplayModel
object DealHeaderPlaceholderItem : DisplayModel
object DiscussionHeaderPlaceholderItem : DisplayModel
object ExpiredDealSuggestionItem : DisplayModel
object ExpiredDiscussionSuggestionItem : DisplayModel
object ExpiredLocalInsightsItem : DisplayModel
object ExpiredOnlineInsightsItem : DisplayModel
object ExpiredThreadPosterItem : DisplayModel
object KeywordSuggestionItem : DisplayModel
object KeywordSuggestionListItem : DisplayModel
object KeywordSuggestionPlaceholderItem : DisplayModel
object PlaceholderSuggestionItem : DisplayModel
object SubscribedKeywordSuggestionItem : DisplayModel
/**
 * This alias adds no class, so additional info rows are AdditionalInfoDisplayModel instances as
 * they stand.
 */
typealias ThreadAdditionalInfoItem = displaymodel.AdditionalInfoDisplayModel
object ThreadBannerItem : DisplayModel
object ThreadDescriptionBodyAndFooterPlaceholderItem : app.threadcontent.DescriptionBodyAndFooterPlaceholderDisplayModel
object ThreadDescriptionHeaderPlaceholderItem : app.threadcontent.DescriptionHeaderPlaceholderDisplayModel
object ThreadDescriptionPlaceholderItem : DisplayModel
object ThreadDescriptionUserPlaceholderItem : app.threadcontent.DescriptionUserPlaceholderDisplayModel
object ThreadDetailHeaderSectionItem : DisplayModel
object ThreadImageListItem : DisplayModel
object ThreadImageListPlaceholderItem : app.threadcontent.ImageListPlaceholderDisplayModel
object ThreadShowMoreItem : DisplayModel
object ThreadSuggestionListItem : DisplayModel
/**
 * As with the additional info alias, update rows are ThreadUpdateDisplayModel instances.
 */
typealias ThreadUpdateItem = com.pelnono.presentation.threaddetail.ThreadUpdateDisplayModel
object TwoLinesAndAnImageSuggestionItem : DisplayModel
object UserTypeBannerItem : DisplayModel
