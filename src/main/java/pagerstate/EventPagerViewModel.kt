package pagerstate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import events.EventSelection

/** What an event's pager shows: the selected event, whose threads its pages list. */
class EventPagerViewModel : ViewModel() {
    val eventSelection = MutableLiveData<EventSelection>()
}
