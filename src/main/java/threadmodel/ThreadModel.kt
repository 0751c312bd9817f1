package threadmodel

import threadkind.ThreadKind

/**
 * A thread as its detail screen holds it: what it shows and what the member may do with it.
 * url is the thread's page, dealUrl the deal's own link; temperature is in degrees.
 */
sealed class ThreadModel {
    abstract val id: Long
    abstract val kind: ThreadKind
    abstract val title: String
    abstract val description: String?
    abstract val merchantName: String?
    abstract val price: String?
    abstract val temperature: Int
    abstract val commentCount: Int
    abstract val username: String?
    abstract val publishedAt: Long
    abstract val url: String?
    abstract val dealUrl: String?
    abstract val voucherCode: String?
    abstract val isSaved: Boolean
    abstract val isExpired: Boolean
    abstract val isFollowed: Boolean
    abstract val isReportedByMember: Boolean
    abstract val canEdit: Boolean
    abstract val reminder: Long?
    abstract val userId: Long?
    /** The thread's images, its main one first. */
    abstract val images: List<String>
    abstract val merchantId: Long?
}

/** A deal, voucher or discussion: the community may vote on it, report it and tell it expired. */
data class CommunityThreadModel(
    override val id: Long,
    override val kind: ThreadKind,
    override val title: String,
    override val description: String?,
    override val merchantName: String?,
    override val price: String?,
    override val temperature: Int,
    override val commentCount: Int,
    override val username: String?,
    override val publishedAt: Long,
    override val url: String?,
    override val dealUrl: String?,
    override val voucherCode: String?,
    override val isSaved: Boolean,
    override val isExpired: Boolean,
    override val isFollowed: Boolean,
    override val isReportedByMember: Boolean,
    override val canEdit: Boolean,
    override val reminder: Long?,
    val canChangeExpiration: Boolean,
    val isExpirationReported: Boolean,
    val canReportExpired: Boolean,
    val isUnexpirationReported: Boolean,
    val canReportUnexpired: Boolean,
    val canReport: Boolean,
    val canPostAdditionalInfo: Boolean,
    val canPostUpdate: Boolean,
    override val userId: Long? = null,
    override val images: List<String> = emptyList(),
    override val merchantId: Long? = null,
) : ThreadModel()

/** A feedback thread: for the team, so neither reported nor expired by members. */
data class FeedbackThreadModel(
    override val id: Long,
    override val kind: ThreadKind,
    override val title: String,
    override val description: String?,
    override val merchantName: String?,
    override val price: String?,
    override val temperature: Int,
    override val commentCount: Int,
    override val username: String?,
    override val publishedAt: Long,
    override val url: String?,
    override val dealUrl: String?,
    override val voucherCode: String?,
    override val isSaved: Boolean,
    override val isExpired: Boolean,
    override val isFollowed: Boolean,
    override val isReportedByMember: Boolean,
    override val canEdit: Boolean,
    override val reminder: Long?,
    override val userId: Long? = null,
    override val images: List<String> = emptyList(),
    override val merchantId: Long? = null,
) : ThreadModel()
