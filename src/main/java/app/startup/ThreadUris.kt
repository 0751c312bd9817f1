package app.startup

import android.net.Uri

/** The content URIs of the threads that a form reads back when it edits one. */
object ThreadUris {
    @JvmField val DISCUSSION_THREADS: Uri = Uri.parse("content://com.seldera.apps.android.content.threads/threads/discussions")
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://com.seldera.apps.android.content.threads/threads/deals")
    @JvmField val FEEDBACK_THREADS: Uri = Uri.parse("content://com.seldera.apps.android.content.threads/threads/feedback")
}
