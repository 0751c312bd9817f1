package threadimages

import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate

class ThreadImageAdapterDelegateFactory {
    fun createDescriptionUserPlaceholder() = UnmadeRowDelegate()

    fun createThreadImageList(onImageClicked: RowAction) = UnmadeRowDelegate()
}
