package app.model

/** The thread types that groups list their threads under, with their section. */
enum class VisitThreadRepository(val section: String) {
    DEAL("deals"),
    VOUCHER("deals"),
    DISCUSSION("discussions")
}
