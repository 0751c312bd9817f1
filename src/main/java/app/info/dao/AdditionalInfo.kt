package app.info.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** An additional info entry that a user posted on a thread. */
@Entity(tableName = "additional_info")
data class AdditionalInfo(
    @PrimaryKey @ColumnInfo(name = "additional_info_id") val id: Long,
    @ColumnInfo(name = "additional_info_thread_id") val threadId: Long,
    @ColumnInfo(name = "additional_info_user_id") val userId: Long,
    @ColumnInfo(name = "additional_info_created") val created: Long
)
