/*
 * Shows the users on the followed list, loads more pages as the list scrolls, and lets each user
 * be followed or unfollowed. A cursor loader reads cached rows for the list key
 * CacheKeys.forListId(1L) whose users_followed is "1", in user_lists_order, and feeds the
 * GroupListAdapter. The first cursor result starts a network UserListLoader, and its status 1
 * calls refresh. Later pages come from a second UserListLoader that takes a page number and
 * updates only the footer state. Follow toggles go through a FollowableUserFollowDelegate that is
 * made lazily, and its undo-snackbar flag is kept across state saving.
 */
package app.settings

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import app.cache.CacheKeys
import app.content.editor.ContentListFragment
import app.database.ColumnCursorLoader
import app.dispatch2.Dispatcher
import app.util.BundleExtras
import app.feed.adapters.GroupListAdapter
import app.follow.FollowableUserFollowDelegate
import app.screen.ContextAware
import app.list.holder.FollowingUserHolder
import app.list.holder.TextHolder
import app.list.holder.UserHeaderHolder
import app.loader.UserListLoader
import app.common.ProfileIntents
import app.session.FetchStep
import app.session.FollowService
import app.startup.ContentUris
import app.startup.ErrorHandler
import app.ui.threads.PreviewBinderAdapter
import app.users.UserListSource
import app.util.AnalyticsScreens
import com.seldera.apps.android.R
import com.seldera.apps.android.widget.EmptyView
import javax.inject.Inject

class FollowedUsersFragment : ContentListFragment<RecyclerView, GroupListAdapter>(), PreviewBinderAdapter, ContextAware {

    @Inject
    lateinit var followService: FollowService

    @Inject
    lateinit var userListSource: UserListSource

    @Inject
    lateinit var contentSource: Dispatcher

    @Inject
    lateinit var followTracker: FetchStep

    /**
     * Created on the first toggle in bindDetail, or rebuilt from saved state in onCreate, then
     * reused for every later toggle.
     */
    var followDelegate: FollowableUserFollowDelegate? = null

    /**
     * True until the first cursor result arrives; that result clears it and starts the network
     * load once. The value is saved, and the restored value decides whether a recreated fragment
     * starts that load.
     */
    var firstRequestDone = true

    override fun onUserHeaderClick(holder: UserHeaderHolder) {
        requireActivity().run {
            startActivity(ProfileIntents.createIntent(this, holder.userId, null, null, false))
        }
    }

    override fun getAnalyticsScreen() = AnalyticsScreens.create("screen_name", "settings_followed_users")

    override fun onScrollToEnd(view: RecyclerView) {
        loadNextPage()
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {}

    /**
     * Cursor results from other loaders go to the superclass. The empty view type is set only once
     * the first request has started and the cursor is null or has no rows.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        if (loader.id != R.id.loader_query_followed_users) {
            super.onLoadFinished(loader, cursor)
            return
        }

        adapter.setCursor(cursor)
        onContentReady()

        if (firstRequestDone) {
            firstRequestDone = false
            startLoading()
        } else if (cursor == null || cursor.count == 0) {
            emptyView.setType(EmptyView.Type.EMPTY_FOLLOWED_USERS)
        }
    }

    /**
     * initLoader reuses an existing first-page loader instead of starting a second request.
     */
    override fun startLoading() {
        super.startLoading()
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(R.id.loader_get_followed_users, null, loaderCallbacks)
    }

    override fun getDispatcher() = contentSource

    override fun getLoaderIds(id: Int): IntArray =
        intArrayOf(R.id.loader_get_followed_users, R.id.loader_get_followed_users_before)

    /**
     * Asks for the opposite of the holder's current state: following = true requests an unfollow.
     */
    override fun bindDetail(holder: FollowingUserHolder) {
        (followDelegate ?: FollowableUserFollowDelegate(this, followService, followTracker).also {
            followDelegate = it
        }).setFollowing(holder.userId, !holder.following)
    }

    /**
     * For the first-page loader, the listed statuses go to ErrorHandler, status 1 refreshes, other
     * statuses do nothing, and onRestartFinished runs every time. For the next-page loader every
     * status sets a footer state: 1 and 2 give 2; 5, 10 and 12 also show an error in the activity
     * and give 1; the rest give 1.
     */
    override fun restartLoader(id: Int, loader: app.request.Loader, status: Int, bundle: Bundle?) {
        when (id) {
            R.id.loader_get_followed_users -> run {
                loader as UserListLoader
                when (status) {
                    0, 2, 4, 5, 6, 8, 9, 10, 11, 12 -> ErrorHandler.handle(this, status, bundle, errorTarget)
                    1 -> refresh()
                }

                onRestartFinished()
            }
            R.id.loader_get_followed_users_before -> run {
                loader as UserListLoader
                when (status) {
                    1, 2 -> {
                        adapter.setFooterState(2)
                    }
                    5, 10, 12 -> {
                        ErrorHandler.showInActivity(requireActivity(), status, bundle, errorTarget)
                        adapter.setFooterState(1)
                    }
                    else -> {
                        adapter.setFooterState(1)
                    }
                }
            }
            else -> super.restartLoader(id, loader, status, bundle)
        }
    }

    /**
     * Only the first-page loader skips the superclass's attach handling; the next-page loader
     * still goes through it.
     */
    override fun attachLoader(id: Int, loader: app.request.Loader) {
        if (id == R.id.loader_get_followed_users) {
            return
        }

        super.attachLoader(id, loader)
    }

    override fun createLoader(id: Int, bundle: Bundle?): app.request.Loader {
        return when (id) {
            // Both ids build the same loader type: the first page gets a null bundle, and later
            // pages get a bundle holding arg:page.
            R.id.loader_get_followed_users, R.id.loader_get_followed_users_before -> UserListLoader(context, bundle, userListSource)
            else -> super.createLoader(id, bundle)
        }
    }

    override fun getEmptyViewType() = EmptyView.Type.EMPTY_FOLLOWED_USERS

    // Pages hold 25 users; the next page follows the users already shown.
    fun loadNextPage() {
        adapter.setFooterState(0)

        // Example: 50 items gives page 3, and 60 items also gives 3, because integer division
        // drops the remainder.
        val page = adapter.itemCount / 25 + 1
        val args = Bundle(1).apply {
            putInt("arg:page", page)
        }

        // restartLoader replaces any existing next-page loader, so these args are used.
        androidx.loader.app.LoaderManager.getInstance(this).restartLoader(R.id.loader_get_followed_users_before, args, loaderCallbacks)
    }

    /**
     * The cursor loader starts only after the adapter exists, since onLoadFinished writes into it.
     * A delegate rebuilt in onCreate also receives the saved state here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = GroupListAdapter(context, this)
        setAdapter(adapter)
        savedInstanceState?.let {
            firstRequestDone = it.getBoolean(STATE_FIRST_REQUEST_DONE, true)
        }
        followDelegate?.restoreState(savedInstanceState)
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(R.id.loader_query_followed_users, null, this)
    }

    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
        if (id != R.id.loader_query_followed_users) {
            return super.onCreateLoader(id, bundle)
        }

        val projection = arrayOf("users_id", "users_username", "users_has_profile_user_type_banner", "users_joined", "users_icon_list_url", "users_followable", "users_followed", "users_user_type_icon_url", "users_flags", "badges_uri_large_small")
        val selectionArgs = arrayOf(CacheKeys.forListId(1L), "1")

        return ColumnCursorLoader(requireContext(), ContentUris.USER_LISTS_USERS, projection, "user_lists_list_id = ? AND users_followed = ?", selectionArgs, "user_lists_order")
    }


    override fun onAttach(context: Context) {
        BundleExtras.inject(this)
        super.onAttach(context)
    }

    /**
     * onCreate runs before onActivityCreated, so the delegate rebuilt here already exists when
     * restoreState is called there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            if (it.containsKey(STATE_FOLLOWABLE_USER_FOLLOW_DELEGATE_STATE)) {
                val state = it.getBundle(STATE_FOLLOWABLE_USER_FOLLOW_DELEGATE_STATE)
                followDelegate = FollowableUserFollowDelegate(this, state, followService, followTracker)
            }
        }
    }

    /**
     * The adapter lets go of the cursor because the loader is about to release it.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (loader.id != R.id.loader_query_followed_users) {
            super.onLoaderReset(loader)
            return
        }
        adapter.setCursor(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_swipe_refresh_layout_with_landscape_margins, container, false)
    override fun onLoadMoreClick(view: View, holder: TextHolder) {
        loadNextPage()
    }


    /**
     * Only the delegate's showUndoSnackbar flag is saved, nested under its own key, and onCreate
     * rebuilds the delegate from that bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(STATE_FIRST_REQUEST_DONE, firstRequestDone)
        followDelegate?.let {
            val state = Bundle(1).apply {
                putBoolean("state:show_undo_snackbar", it.showUndoSnackbar)
            }

            outState.putBundle(STATE_FOLLOWABLE_USER_FOLLOW_DELEGATE_STATE, state)
        }
    }

    companion object {

        private const val STATE_FIRST_REQUEST_DONE = "state:first_request_done"

        private const val STATE_FOLLOWABLE_USER_FOLLOW_DELEGATE_STATE = "state:followable_user_follow_delegate_state"
    }
}
