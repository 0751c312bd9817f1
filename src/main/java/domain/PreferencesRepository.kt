package domain

import android.content.Context
import appconfig.UserPrivacyChoice
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.DataResult
import result.DataResultError
import result.DataResultSuccess

/**
 * Keeps the user's answer to each privacy choice in the "user_privacy_choices" preferences file,
 * one boolean per choice.
 */
class PreferencesRepository @Inject constructor(context: Context) {

    private val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Emits the stored answer of every choice once. A choice never answered reads as not
     * consented.
     */
    fun getChoices(): Flow<DataResult<Map<UserPrivacyChoice, Boolean>>> = flow {
        val result = try {
            DataResultSuccess(
                UserPrivacyChoice.values().associateWith { choice ->
                    preferences.getBoolean(keyOf(choice), false)
                },
            )
        } catch (e: ClassCastException) {
            // A value of another type stored under a choice key
            DataResultError(e)
        }
        emit(result)
    }

    /**
     * Stores the given answers in one synchronous write; choices not in the map keep their
     * stored answer. Returns false when the write failed.
     */
    fun setChoices(choices: Map<UserPrivacyChoice, Boolean>): Boolean {
        val editor = preferences.edit()
        for ((choice, consented) in choices) {
            editor.putBoolean(keyOf(choice), consented)
        }
        return editor.commit()
    }

    companion object {
        const val PREFERENCES_NAME = "user_privacy_choices"

        fun keyOf(choice: UserPrivacyChoice): String = "user_privacy_choice_" + choice.name
    }
}
