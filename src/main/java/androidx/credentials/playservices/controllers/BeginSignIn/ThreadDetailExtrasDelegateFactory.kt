package androidx.credentials.playservices.controllers.BeginSignIn

import android.content.Context
import app.common.DateFormatter
import app.image.ImageLoader
import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate
import app.pricecomparison.PriceComparisonProductDelegate
import app.threaddetail.ThreadUpdateItem
import app.threaddetail.AdditionalInfoDelegate
import callback.ClickCallback
import smileys.DefaultSmileyManager

/** Adapter-delegate factory of the thread detail, for rows not made in this build. */
class ThreadDetailExtrasDelegateFactory {
    fun createPlaceholderSuggestion() = UnmadeRowDelegate()

    fun createKeywordSuggestionPlaceholder() = UnmadeRowDelegate()

    fun createEmptyView(imageLoader: ImageLoader, colorAttr: Int) = UnmadeRowDelegate()

    companion object {
        /**
         * The empty or error row of a list; the mask marks the parameters left at their defaults
         * (2: fullHeight). The row keeps its layout's background: colorAttr is a theme attribute,
         * not the colour resource that the delegate paints.
         */
        @JvmStatic
        fun createEmptyView(factory: ThreadDetailExtrasDelegateFactory, imageLoader: ImageLoader, fullHeight: Boolean, colorAttr: Int, mask: Int) =
            PriceComparisonProductDelegate(imageLoader, if (mask and 2 != 0) false else fullHeight, null)
    }

    fun createEvent(imageLoader: ImageLoader, onClicked: RowAction, dateFormatter: DateFormatter, useTabletImages: Boolean) = UnmadeRowDelegate()

    /** The thread's additional information: its likes' count, image, button and author's picture go to the four actions. */
    fun createAdditionalInfo(
        context: Context, imageLoader: ImageLoader, dateFormatter: DateFormatter, inlineImageLoader: Any,
        onLink: (Any) -> Unit, onImage: (Any) -> Unit, onExpanded: (Any) -> Unit, onAuthor: (Any) -> Unit,
    ) = AdditionalInfoDelegate(
        context, imageLoader, dateFormatter, DefaultSmileyManager(),
        ClickCallback(onLink), ClickCallback(onImage), ClickCallback(onExpanded), ClickCallback(onAuthor),
    )

    fun createHeaderSection() = UnmadeRowDelegate()

    /** The thread's update: a tap on it goes to onLink, a tap on its counter of updates to onAuthor (the fragment's names). */
    fun createUpdate(context: Context, imageLoader: ImageLoader, dateFormatter: DateFormatter, inlineImageLoader: Any, onLink: (Any) -> Unit, onAuthor: (Any) -> Unit) =
        ThreadUpdateItem(context, imageLoader, dateFormatter, DefaultSmileyManager(), ClickCallback(onLink), ClickCallback(onAuthor))

    fun createShowMore(onClicked: RowAction) = UnmadeRowDelegate()

    fun createUserTypeBanner(imageLoader: ImageLoader, onClicked: RowAction) = UnmadeRowDelegate()
}
