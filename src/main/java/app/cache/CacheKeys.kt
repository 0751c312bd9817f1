package app.cache

/** The keys of the lists kept in the local cache (user_lists_list_id): 1 the followed members, 4 the muted ones, 2 and 3 a comment's and an additional info's likers (prefix and the liked item's ids). */
object CacheKeys {
    @JvmStatic
    fun forListId(listId: Long): String = "user_list_$listId"

    @JvmStatic
    fun prefix(listId: Long): String = forListId(listId)
}
