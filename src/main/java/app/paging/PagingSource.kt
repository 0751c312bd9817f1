package app.paging

import android.os.Bundle

/** Reads the pages of the members that the signed-in member mutes into the local cache. */
interface PagingSource {
    /** As UserListSource's: "arg:status" 1, 10 or 0, and "arg:count". */
    fun syncMutedUsers(page: Int, result: Bundle): Int
}
