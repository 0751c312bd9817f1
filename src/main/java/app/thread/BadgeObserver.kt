package app.thread

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import app.settings.UserBadgesFragment
import app.settings.UserStatisticsBadgesFragment
import com.seldera.apps.android.R
import profile.UserProfileEvent

/**
 * Follows the member that the profile screen shows for one of its pages; [kind] says which: 3 the
 * badges, 4 the statistics. A new member's page queries their rows and reads them from the server.
 */
class BadgeObserver(private val target: Any, private val kind: Int) : Observer<UserProfileEvent> {
    override fun onChanged(value: UserProfileEvent) {
        val userId = value.selectedUserId ?: return
        val args = Bundle(1)
        args.putLong("arg:user_id", userId)
        when (kind) {
            3 -> {
                val fragment = target as UserBadgesFragment
                fragment.userId = userId
                fragment.firstRequestDone = true
                LoaderManager.getInstance(fragment).destroyLoader(R.id.loader_get_user_badges)
                LoaderManager.getInstance(fragment).restartLoader(R.id.loader_query_user_badges, args, fragment)
            }
            4 -> {
                val fragment = target as UserStatisticsBadgesFragment
                fragment.userId = userId
                fragment.firstRequestDone = true
                LoaderManager.getInstance(fragment).destroyLoader(R.id.loader_get_user)
                LoaderManager.getInstance(fragment).restartLoader(R.id.loader_query_user_statistics, args, fragment)
            }
            else -> throw IllegalStateException("Unknown kind = $kind")
        }
    }
}
