package app.delegate

import android.content.Context

/** A delegate bound to its screen's context, which is null once the screen is gone. */
class ActivityDelegateImpl(val context: Context?) : ActivityDelegate()
