package section

/** The kind of threads a group list is about, by its value in extras and arguments. */
enum class ListSection(val value: String) {
    DEALS("deals"),
    DISCUSSIONS("discussions");

    companion object {
        @JvmStatic
        fun getByValue(value: String): ListSection =
            entries.firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown section: $value")
    }
}
