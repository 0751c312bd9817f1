package app.preferences.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.preferences.entity.Preference
import app.preferences.key.PreferenceKey

@Dao
interface PreferenceDao {
    /** Stores the given values, replacing any already kept under the same keys. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(preferences: List<Preference>)

    @Query("SELECT * FROM preference WHERE `key` = :key")
    suspend fun get(key: PreferenceKey): Preference?
}
