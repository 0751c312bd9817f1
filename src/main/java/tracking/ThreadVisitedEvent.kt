package tracking

/** A member opened thread [threadId], from the recommendation [recommendationId] if any. */
class ThreadVisitedEvent(val threadId: Long, val recommendationId: String?)
