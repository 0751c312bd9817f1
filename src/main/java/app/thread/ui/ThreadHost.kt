package app.thread.ui

import app.thread.request.ThreadSyncer

/** A screen that can send thread updates. */
interface ThreadHost {
    val syncer: ThreadSyncer
}
