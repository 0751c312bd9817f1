package threadrules

import threadmodel.ThreadModel

/** The member may still subscribe to the thread's new comments. */
fun ThreadModel.canFollow(): Boolean = !isFollowed

fun ThreadModel.hasNotificationsEnabled(): Boolean = isFollowed

fun ThreadModel.isReported(): Boolean = isReportedByMember
