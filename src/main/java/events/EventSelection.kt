package events

/** The event that an event's pager shows, with the tracking information of the link that opened it. */
data class EventSelection(val eventId: Long, val trackingInformation: String?)
