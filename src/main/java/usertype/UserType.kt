package usertype

/** The kinds of member that a member type banner tells of. */
enum class UserType {
    SIMPLE
}
