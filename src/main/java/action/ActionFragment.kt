package action

/**
 * A screen with a follow action: ActionClickListener's kind 1 has its view model load the follow,
 * off the main thread. No screen of the build hands that kind in yet.
 */
interface ActionFragment {
    val viewModel: FollowViewModel

    /** The screen's view model: loadFollow sends the follow and keeps its answer. */
    abstract class FollowViewModel : androidx.lifecycle.ViewModel() {
        abstract fun loadFollow()
    }
}
