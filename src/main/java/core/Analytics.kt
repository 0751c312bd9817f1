package core

import javax.inject.Inject

/**
 * The analytics of the app, handed to the privacy choices screen whose choices govern it.
 */
class Analytics @Inject constructor()
