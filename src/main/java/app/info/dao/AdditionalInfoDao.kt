package app.info.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AdditionalInfoDao {

    /**
     * Inner joins drop entries that lack a matching user or a rich content row of object type 2,
     * while the left join keeps users with no best badge and leaves their badge columns null; rows
     * come oldest first.
     */
    @Query(
        """
            SELECT *
            FROM additional_info
            INNER JOIN users
                ON additional_info_user_id = users_id
            INNER JOIN rich_content
                ON additional_info_id = rich_content_object_id
            AND rich_content_object_type = 2
            LEFT JOIN badges
                ON users_best_badge = badges_id
            WHERE additional_info_thread_id = :threadId
            ORDER BY additional_info_created ASC
        """
    )
    /**
     * A thread with no matching rows yields an empty list.
     */
    suspend fun getAdditionalInfoByThreadId(threadId: Long): List<AdditionalInfoWithDetail>?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(entries: AdditionalInfo?)
}
