/*
 * Each call builds a new row delegate: two ThreadAdapterDelegate placeholders, each from its own
 * layout and count, and one UnmadeRowDelegate. Nothing is cached between calls.
 */
package common

import app.thread.ui.ThreadAdapterDelegate
import com.seldera.apps.android.R
import threaddelegates.UnmadeRowDelegate

class CommonAdapterDelegateFactory {
    fun createThreadImageListPlaceholder() = ThreadAdapterDelegate(R.layout.item_thread_image_list_placeholder, 8)
    fun createBodyAndFooterPlaceholder() = ThreadAdapterDelegate(R.layout.item_thread_description_body_and_footer_placeholder, 5)
    fun createFirstDealPosterCard() = UnmadeRowDelegate()
}
