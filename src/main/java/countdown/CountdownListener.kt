package countdown

/** Shows an event's countdown, and loads the event again once it has started. */
interface CountdownListener {
    fun setCountdownText(text: String)

    fun reloadEvent()
}
