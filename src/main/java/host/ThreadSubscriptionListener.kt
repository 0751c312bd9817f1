package host

/**
 * Told when the user subscribes to a thread or unsubscribes from it elsewhere in the app.
 */
interface ThreadSubscriptionListener {
    fun onThreadSubscriptionChanged(threadId: Long, isSubscribed: Boolean)
}
