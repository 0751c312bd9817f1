package app.bridge

import bridge.ActivityBridge
import bridge.AppActivityBridge
import javax.inject.Inject

/** Gives a screen access to the services of other features, and opens their screens. */
open class ServiceBridge @Inject constructor() : ActivityBridge by AppActivityBridge()
