package routing

import android.app.Activity
import bridge.ActivityBridge
import com.pelnono.presentation.home.BottomItem

/** Shows [item] of the main activity's bottom navigation. */
fun ActivityBridge.openHomeItem(activity: Activity, item: BottomItem) {
    activity.startActivity(createMainIntent(activity, item))
}
