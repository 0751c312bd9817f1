/*
 * Makes the image area's delegates: a placeholder from a layout and a number passed through, and
 * an image list whose bind does nothing.
 */
package threadimages

import app.thread.ui.ThreadAdapterDelegate
import com.seldera.apps.android.R
import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate

class ThreadImageAdapterDelegateFactory {
    fun createDescriptionUserPlaceholder() = ThreadAdapterDelegate(R.layout.item_thread_description_user_placeholder, 7)

    fun createThreadImageList(onImageClicked: RowAction) = UnmadeRowDelegate()
}
