package tracking

/** A tracking pixel that the server gave for a screen, to be requested when the screen shows. */
data class TrackingPixelRequest(val url: String, val screenName: String)
