package syncitems

/** An item waiting to be synchronised. */
interface PendingItem
