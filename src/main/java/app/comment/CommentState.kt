package app.comment

/** Where a comment stands: shown and open to reactions, or hidden (its row offers no action). */
enum class CommentState { ACTIVE, HIDDEN }
