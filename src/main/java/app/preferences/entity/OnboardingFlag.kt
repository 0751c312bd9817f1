package app.preferences.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Whether the onboarding named by key is switched on. */
@Entity(tableName = "onboarding_flag")
data class OnboardingFlag(
    @PrimaryKey val key: String,
    val enabled: Boolean
)
