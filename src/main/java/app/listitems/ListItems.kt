package app.listitems

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.model.FooterModel
import app.view.ViewData
import com.seldera.apps.android.R
import listitems.EmptyViewItem
import ui.ResourceText

// Rows that take the place of the whole list: an image and a message.

class EmptyListItem(@DrawableRes image: Int, @StringRes message: Int) : EmptyViewItem(image, ResourceText(message))

class ErrorItem(@DrawableRes image: Int, @StringRes message: Int) : EmptyViewItem(image, ResourceText(message))

class NoConnectionItem(@DrawableRes image: Int, @StringRes message: Int) : EmptyViewItem(image, ResourceText(message))

class NoResultsItem(@DrawableRes image: Int, @StringRes message: Int) : EmptyViewItem(image, ResourceText(message))

/** Shown when the member's privacy choices keep the list from loading. */
class NoConsentItem(@DrawableRes image: Int, @StringRes message: Int) : EmptyViewItem(image, ResourceText(message))

/** The last row of a list: more can be loaded, is loading (a tap does nothing), or failed to load. */
sealed class FooterRow(@StringRes val text: Int, private val isEnabled: Boolean = true) : FooterModel {
    override fun viewData() = ViewData(isEnabled)

    override fun text() = ResourceText(text)
}

object FooterItem : FooterRow(R.string.thread_list_footer_more)

object FooterLoadingItem : FooterRow(R.string.thread_list_footer_loading, isEnabled = false)

object FooterErrorItem : FooterRow(R.string.thread_list_footer_error)
