package app.bridge

import javax.inject.Inject

/** Gives a screen access to the services of other features. */
open class ServiceBridge @Inject constructor()
