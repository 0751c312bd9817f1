package events

/** The tracking information that the lists of a screen report from now on. */
data class TrackingInformationUpdate(val trackingInformation: String?)
