package app.thread.ui

/** What a row of a thread's list does when tapped, such as loading the newest comments first. */
typealias ThreadAction = () -> Unit
