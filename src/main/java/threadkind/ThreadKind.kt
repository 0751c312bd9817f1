package threadkind

/** The kind of a thread as the detail screen draws it; id is the API's type id. */
enum class ThreadKind(val id: Long) {
    DEAL(1),
    VOUCHER(2),
    DISCUSSION(3),
    FEEDBACK(4);

    companion object {
        fun fromApiType(type: String): ThreadKind = when (type) {
            "voucher", "voucher_ticket" -> VOUCHER
            "discussion" -> DISCUSSION
            "feedback" -> FEEDBACK
            else -> DEAL
        }
    }
}
