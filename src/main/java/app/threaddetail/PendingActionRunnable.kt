package app.threaddetail

import androidx.fragment.app.Fragment

/**
 * Runs [action] when posted, unless [fragment] has been removed in the meantime.
 */
class PendingActionRunnable(
    private val fragment: Fragment,
    private val action: () -> Unit,
) : Runnable {

    override fun run() {
        if (fragment.isAdded) {
            action()
        }
    }
}
