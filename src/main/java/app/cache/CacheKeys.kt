package app.cache

/** The keys of the lists kept in the local cache (user_lists_list_id): 1 the followed members, 4 the muted ones. */
object CacheKeys {
    @JvmStatic
    fun forListId(listId: Long): String = "user_list_$listId"
}
