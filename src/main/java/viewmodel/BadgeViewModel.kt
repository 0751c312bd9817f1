package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.navigation.NavigationEvent
import events.TrackingInformationUpdate
import tracking.TrackingRequest

/** Shared by the tab screens of an activity. */
class BadgeViewModel : ViewModel() {

    /** Moves to other screens asked by the pages, for the activity to carry out. */
    val navigationEvents = MutableLiveData<NavigationEvent>()

    /** The group filter of the discussion lists, set by the discussion tabs. */
    val filter = MutableLiveData<TrackingRequest>()

    /** The tracking information that a new intent of the activity brings. */
    val events = MutableLiveData<TrackingInformationUpdate>()

    /** The member that a new intent of the profile screen names. */
    val navigationEvent = MutableLiveData<profile.UserProfileEvent>()
}
