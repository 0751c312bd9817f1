package app.session

import android.os.Bundle

/** Reads a member's badges from the REST API into the local cache that their badges page queries. */
interface BadgeRepository {
    /** The loaders' "arg:status": 1 done, 10 sign-in needed, 0 any other failure. */
    fun syncBadges(userId: Long, result: Bundle): Int
}
