/*
 * Room query that reads every onboarding progress row, as a suspend call.
 */
package app.preferences.dao

import androidx.room.Dao
import androidx.room.Query
import app.preferences.entity.OnboardingProgress

@Dao
interface OnboardingProgressDao {
    @Query("SELECT * FROM onboarding_progress")
    suspend fun getAll(): List<OnboardingProgress>
}
