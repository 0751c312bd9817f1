/*
 * Room query that reads every onboarding flag row, as a suspend call.
 */
package app.preferences.dao

import androidx.room.Dao
import androidx.room.Query
import app.preferences.entity.OnboardingFlag

@Dao
interface OnboardingFlagDao {
    @Query("SELECT * FROM onboarding_flag")
    suspend fun getAll(): List<OnboardingFlag>
}
