package app.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The badge of the profile's activity page: a new value takes the page's list back to its top. */
class UserBadgeViewModel : ViewModel() {

    val badge = MutableLiveData<Int>()
}
