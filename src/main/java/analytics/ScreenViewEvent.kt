package analytics

import com.pelnono.analytics.model.OcularContext

/** A screen was shown, with where it was opened from. */
data class ScreenViewEvent(val screenName: String, val ocularContext: OcularContext? = null)
