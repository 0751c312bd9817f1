package ui

import android.app.Activity
import android.view.View

object ActivityHelper {

    /** The view that holds the activity's content. */
    fun rootView(activity: Activity): View = activity.findViewById(android.R.id.content)
}
