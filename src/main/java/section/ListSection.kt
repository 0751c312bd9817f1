package section

/** The section of the app a list of groups belongs to. */
enum class ListSection(val value: String) {
    DEALS("deals"),
    DISCUSSIONS("discussions"),
}
