package app.comment

/** A screen with a comment composer, told of each comment it posts through its loader. */
interface PostCommentListener
