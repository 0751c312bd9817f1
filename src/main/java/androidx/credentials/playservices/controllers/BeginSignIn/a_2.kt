package androidx.credentials.playservices.controllers.BeginSignIn

import android.content.Context
import app.common.DateFormatter
import app.image.ImageLoader
import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate
import app.pricecomparison.PriceComparisonProductDelegate

/** Adapter-delegate factory of the thread detail, for rows not made in this build. */
class a_2 {
    fun o() = UnmadeRowDelegate()

    fun r() = UnmadeRowDelegate()

    fun s(imageLoader: ImageLoader, colorAttr: Int) = UnmadeRowDelegate()

    companion object {
        /**
         * The empty or error row of a list; the mask marks the parameters left at their defaults
         * (2: fullHeight). The row keeps its layout's background: colorAttr is a theme attribute,
         * not the colour resource that the delegate paints.
         */
        @JvmStatic
        fun s(factory: a_2, imageLoader: ImageLoader, fullHeight: Boolean, colorAttr: Int, mask: Int) =
            PriceComparisonProductDelegate(imageLoader, if (mask and 2 != 0) false else fullHeight, null)
    }

    fun n(imageLoader: ImageLoader, onClicked: RowAction, dateFormatter: DateFormatter, useTabletImages: Boolean) = UnmadeRowDelegate()

    fun p(
        context: Context, imageLoader: ImageLoader, dateFormatter: DateFormatter, inlineImageLoader: Any,
        onLink: RowAction, onImage: RowAction, onExpanded: RowAction, onAuthor: RowAction,
    ) = UnmadeRowDelegate()

    fun j() = UnmadeRowDelegate()

    fun q(context: Context, imageLoader: ImageLoader, dateFormatter: DateFormatter, inlineImageLoader: Any, onLink: RowAction, onAuthor: RowAction) =
        UnmadeRowDelegate()

    fun l(onClicked: RowAction) = UnmadeRowDelegate()

    fun m(imageLoader: ImageLoader, onClicked: RowAction) = UnmadeRowDelegate()
}
