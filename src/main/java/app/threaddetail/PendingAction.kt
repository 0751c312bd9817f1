package app.threaddetail

/**
 * An action on [target] run once the current main-thread work is done; [kind] says which.
 */
class PendingAction(
    val target: Any,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Posted by UserProfileFragment once its pager and tabs are set up. The first commit
            // does not show what it does there, so it does nothing yet.
            3 -> Unit
            else -> throw IllegalStateException("Unknown kind = $kind")
        }
    }
}
