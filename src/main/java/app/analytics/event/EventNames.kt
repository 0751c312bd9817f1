package app.analytics.event

/** The names of the analytics events. */
object EventNames {
    const val EVENT_NAME_INBOX_SCREEN_VIEW = "inbox_screen_view"
}
