package app.threaditems

/** What a thread card shows of one thread of a list. */
data class ThreadCard(
    val threadId: Long,
    val threadTypeId: Long,
    val title: String,
    val merchantName: String?,
    val price: String?,
    val temperature: Int,
    val commentCount: Int,
    val userName: String?,
    val publishedAt: Long,
    val isSaved: Boolean,
    val isPinned: Boolean,
    val url: String?,
    val dealUrl: String?,
    val voucherCode: String?,
)
