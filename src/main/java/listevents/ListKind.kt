package listevents

/** Which of a list's two views is observed. */
enum class ListKind {
    DEFAULT,
    ALTERNATE,
}
