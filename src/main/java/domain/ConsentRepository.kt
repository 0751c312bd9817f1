package domain

import android.content.Context
import javax.inject.Inject

/**
 * Remembers that the user has answered the privacy choices, so that they are asked only once.
 * The answer is kept under [KEY_CHOICES_SAVED] in the same file as the choices.
 */
class ConsentRepository @Inject constructor(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(
        PreferencesRepository.PREFERENCES_NAME,
        Context.MODE_PRIVATE,
    )

    fun isConsentGiven(): Boolean = preferences.getBoolean(KEY_CHOICES_SAVED, false)

    /**
     * Returns false when the write failed, in which case the user is asked again.
     */
    fun setConsentGiven(): Boolean =
        preferences.edit().putBoolean(KEY_CHOICES_SAVED, true).commit()

    companion object {
        const val KEY_CHOICES_SAVED = "user_privacy_choices_saved"
    }
}
