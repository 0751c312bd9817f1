package search

/**
 * The member search's list: a tap on a member (a UserSimpleHolder as the row's tag) starts a
 * conversation with them (ActionClickListener's last kind); listener is the search screen. No
 * screen of the build searches members yet.
 */
interface UserSearchAdapter {
    val listener: Any
}
