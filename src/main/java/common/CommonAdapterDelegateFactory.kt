package common

import threaddelegates.UnmadeRowDelegate

class CommonAdapterDelegateFactory {
    fun createThreadImageListPlaceholder() = UnmadeRowDelegate()
    fun createBodyAndFooterPlaceholder() = UnmadeRowDelegate()
    fun createFirstDealPosterCard() = UnmadeRowDelegate()
}
