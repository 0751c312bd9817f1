package app.zalletor

import javax.inject.Inject

/**
 * Configuration of the privacy choices screen, handed to its view model.
 */
class ChoiceConfig @Inject constructor()
