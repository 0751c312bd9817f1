package wj

/** The thread a card image belongs to; status 2 gives its image the gray placeholder. */
class ThreadModel(val status: Long)
