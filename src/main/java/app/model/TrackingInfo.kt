package app.model

/** What the server gives to track a view: the address of its tracking pixel, if any. */
class TrackingInfo(@JvmField val pixelUrl: String?)
