package cache

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps, for the whole app, what the server told about this app instance. Whoever loads that
 * information posts it here; screens observe it.
 */
@Singleton
class AppInstanceInfoCache @Inject constructor() {

    /** Whether this instance takes part in the "for you" feed test. Null until it is known. */
    val isForUserFeedTestEnabled = MutableLiveData<Boolean>()
}
