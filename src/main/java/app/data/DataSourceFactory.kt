package app.data

import android.os.Bundle

/** What AdditionalInfoLikersLoader reads an additional info's likers through. */
interface DataSourceFactory {
    /** A page of the additional info's likers into the cache under key; the loaders' "arg:status" (1 done). */
    fun syncAdditionalInfoLikers(threadId: Long, additionalInfoId: Long, key: String, page: Int, result: Bundle): Int
}
