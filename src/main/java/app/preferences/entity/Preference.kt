package app.preferences.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.preferences.key.PreferenceKey

/** One value of the preferences database, kept as a string under its key. */
@Entity(tableName = "preference")
data class Preference(
    @PrimaryKey val key: PreferenceKey,
    val value: String
)
