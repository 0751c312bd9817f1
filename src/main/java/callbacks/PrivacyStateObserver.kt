package callbacks

import androidx.lifecycle.Observer
import app.zalletor.AcceptAllEvent
import app.zalletor.UserZalleTorEvent
import com.pelnono.apps.android.app.activity.PreferenceActivity

/**
 * The privacy choices shown in the settings (kind 0): once they are accepted, the settings opened
 * for them close, others go back to the list.
 */
class PrivacyStateObserver(private val activity: PreferenceActivity, private val kind: Int) : Observer<UserZalleTorEvent> {

    override fun onChanged(value: UserZalleTorEvent) {
        if (value is AcceptAllEvent) {
            if (activity.finishOnSaveOrBack) activity.finish() else activity.supportFragmentManager.popBackStack()
        }
    }
}
