package app.helpers

import android.net.Uri

/** The member's activity feed in the local cache (app.startup.InboxContentProvider), newest first by user_activities_created. */
object UserActivitiesContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.seldera.apps.android.content.inbox/user_activities")
}
