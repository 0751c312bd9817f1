package app.threaddetail

/** What the member chose in an information dialog. */
enum class InfoDialogAction {
    DISMISS,
    LEARN_MORE
}
