package androidx.credentials.playservices.controllers.BeginSignIn

import android.content.Context
import app.common.DateFormatter
import app.image.ImageLoader
import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate

/** Adapter-delegate factory of the thread detail, for rows not made in this build. */
class a_2 {
    fun o() = UnmadeRowDelegate()

    fun r() = UnmadeRowDelegate()

    fun s(imageLoader: ImageLoader, colorAttr: Int) = UnmadeRowDelegate()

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
