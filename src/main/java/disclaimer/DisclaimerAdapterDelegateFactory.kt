/*
 * Makes a new UnmadeRowDelegate on each call of create.
 */
package disclaimer

import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate

class DisclaimerAdapterDelegateFactory {
    fun create(onLinkClicked: RowAction) = UnmadeRowDelegate()
}
