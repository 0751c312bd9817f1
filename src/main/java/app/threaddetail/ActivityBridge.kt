package app.threaddetail

import javax.inject.Inject

/**
 * Opens the app's other screens for a fragment.
 */
class ActivityBridge @Inject constructor()
