package domain

import javax.inject.Inject

/**
 * The privacy policy the choices are made under, handed to the privacy choices screen.
 */
class PolicyRepository @Inject constructor()
