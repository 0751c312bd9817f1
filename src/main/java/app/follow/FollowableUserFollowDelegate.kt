package app.follow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.loader.FollowUserLoader
import app.session.FetchStep
import app.session.FollowService
import app.startup.ErrorHandler
import com.google.android.material.snackbar.Snackbar
import com.seldera.apps.android.R

/**
 * Follows or stops following the member of a list's row (FollowUserLoader, in the fragment's
 * loaders). Once a member is no longer followed, a snackbar offers to follow them again
 * (showUndoSnackbar: the next answer shows it); a failure shows the server's message.
 */
class FollowableUserFollowDelegate(
    private val fragment: Fragment,
    state: Bundle?,
    private val followService: FollowService,
    private val followTracker: FetchStep,
) : LoaderManager.LoaderCallbacks<Any> {

    constructor(fragment: Fragment, followService: FollowService, followTracker: FetchStep) :
        this(fragment, null, followService, followTracker)

    @JvmField
    var showUndoSnackbar = state?.getBoolean("state:show_undo_snackbar", true) ?: true

    fun setFollowing(userId: Long, follow: Boolean) {
        val args = Bundle(2).apply {
            putLong("arg:user_id", userId)
            putBoolean("arg:follow", follow)
        }
        LoaderManager.getInstance(fragment).restartLoader(R.id.loader_post_user_follow, args, this)
    }

    /** A follow request that outlived the old screen reports to this one. */
    fun restoreState(savedInstanceState: Bundle?) {
        val loaderManager = LoaderManager.getInstance(fragment)
        if (savedInstanceState != null && loaderManager.getLoader<Any>(R.id.loader_post_user_follow) != null) {
            loaderManager.initLoader(R.id.loader_post_user_follow, null, this)
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Any> =
        FollowUserLoader(fragment.requireContext(), args, followService, followTracker)

    override fun onLoadFinished(loader: Loader<Any>, data: Any) {
        val result = data as Bundle
        val status = result.getInt("arg:status")
        val view = fragment.view ?: return
        if (status != 1) {
            ErrorHandler.handle(fragment, status, result, false)
        } else if (!result.getBoolean("arg:followed") && showUndoSnackbar) {
            val userId = result.getLong("arg:user_id")
            Snackbar.make(view, fragment.getString(R.string.snackbar_user_unfollowed, result.getString("arg:username")), Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_undo) { setFollowing(userId, true) }
                .show()
        }
    }

    override fun onLoaderReset(loader: Loader<Any>) = Unit
}
