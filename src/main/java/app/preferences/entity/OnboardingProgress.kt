package app.preferences.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.onboarding.OnboardingStep

/** Whether the user has gone through the given onboarding step. */
@Entity(tableName = "onboarding_progress")
data class OnboardingProgress(
    @PrimaryKey val step: OnboardingStep,
    val completed: Boolean
)
