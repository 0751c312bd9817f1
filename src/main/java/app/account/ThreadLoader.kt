package app.account

import android.content.Context
import android.database.SQLException
import app.preferences.dao.OnboardingProgressDao
import app.preferences.entity.OnboardingProgress
import results.DataResult
import results.ResultFactory

/** Loads the onboarding progress kept in the preferences database for the given activity. */
class ThreadLoader(
    val activity: Context,
    private val resultFactory: ResultFactory,
    private val progressDao: OnboardingProgressDao
) {
    suspend fun load(): DataResult<List<OnboardingProgress>> =
        try {
            resultFactory.success(progressDao.getAll())
        } catch (e: SQLException) {
            resultFactory.error(e)
        }
}
