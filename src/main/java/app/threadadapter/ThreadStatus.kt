package app.threadadapter

/** Whether a thread card shows a live thread or an expired one. */
enum class ThreadStatus {
    ACTIVE,
    EXPIRED,
}
