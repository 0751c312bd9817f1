package domain

import javax.inject.Inject

/**
 * Gives the privacy choices screen the stored choices through [source].
 */
class ChoicesRepository @Inject constructor(val source: PreferencesRepository)
