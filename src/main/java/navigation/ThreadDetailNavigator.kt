package navigation

/** The thread types' navigator to their screens, as ThreadType.navigator hands it on. */
object ThreadDetailNavigator
