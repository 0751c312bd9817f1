/*
 * Loads all the onboarding flags through the DAO in one call and wraps them in a DataResult.
 */
package app.account

import android.database.SQLException
import app.preferences.dao.OnboardingFlagDao
import app.preferences.entity.OnboardingFlag
import errors.ErrorInfo
import results.DataResult
import results.DataResultError
import results.DataResultSuccess

/** Reads the onboarding flags kept in the preferences database. */
class ReportingContext(private val flagDao: OnboardingFlagDao) {
    suspend fun load(): DataResult<List<OnboardingFlag>> =
        try {
            DataResultSuccess(flagDao.getAll())
        } catch (e: SQLException) {
            // Only SQLException is caught. The error carries code 3, the same code SettingsStore
            // uses for a failed write.
            DataResultError(ErrorInfo(e, 3))
        }
}
