package common

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import app.navigation.NavigationEvent
import app.navigation.ToMessageDirect
import com.pelnono.apps.android.app.activity.MerchantsActivity

/**
 * Carries out in the activity the moves that its pages ask for: to the merchants' list. A thread
 * list's own moves (ToThreadList) are carried out by the list.
 */
class ActivityObserver(private val activity: Activity) : Observer<NavigationEvent> {

    override fun onChanged(value: NavigationEvent) {
        if (value is ToMessageDirect) {
            activity.startActivity(Intent(activity, MerchantsActivity::class.java))
        }
    }
}
