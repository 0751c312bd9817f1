package app.bridge

import javax.inject.Inject

/** Gives a screen access to the services of other features. */
class ServiceBridge @Inject constructor()
