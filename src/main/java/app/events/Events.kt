package app.events

import androidx.lifecycle.LiveData

/** A value that its screen takes once (a message to show), not again when it observes anew. */
class Event<T>(private val value: T) {
    private var taken = false

    fun take(): T? = if (taken) null else value.also { taken = true }
}

object Events {
    @JvmStatic
    fun <T> eventOf(value: T): Event<T> = Event(value)
}

/** The events of a view model, posted from any thread, for its screen. */
class EventLiveData<T> : LiveData<Event<T>>() {
    fun postEvent(event: Event<T>) = postValue(event)
}
