package app.users

import android.os.Bundle

/** Reads the pages of the members that the signed-in member follows into the local cache. */
interface UserListSource {
    /** The loaders' "arg:status": 1 done, 10 sign-in needed, 0 any other failure; "arg:count" the page's rows. */
    fun syncFollowedUsers(page: Int, result: Bundle): Int
}
