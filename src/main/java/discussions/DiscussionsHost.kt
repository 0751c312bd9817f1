package discussions

/** A screen that lists discussions, limited as its DiscussionsState says. */
interface DiscussionsHost {
    fun getDiscussions(): DiscussionsState?
}

/** The discussions that a screen lists: those of a group (null: all groups). */
data class DiscussionsState(val groupId: Long?)
