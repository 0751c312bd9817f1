package app.groups

/** The kind of a thread type's group list: the groups that a thread can be posted in. */
enum class GroupSectionType(val value: String) {
    POSTABLE("postable")
}
