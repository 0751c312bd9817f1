package app.info.dao

import androidx.room.ColumnInfo
import androidx.room.Embedded
import app.db.BadgeEntity

/**
 * One row of AdditionalInfoDao.getAdditionalInfoByThreadId: the entry, its type-2 rich content and
 * its author's best badge, null when the author has none.
 */
data class AdditionalInfoWithDetail(
    @Embedded val additionalInfo: AdditionalInfo,
    @ColumnInfo(name = "rich_content_content") val content: String?,
    @Embedded val bestBadge: BadgeEntity?
)
