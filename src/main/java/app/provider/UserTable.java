package app.provider;

import android.net.Uri;

/**
 * Content URIs of the locally cached tables. The first path segment is the table name.
 */
public final class UserTable {

    public static final Uri baseUri = Uri.parse("content://com.seldera.apps.android.provider");

    /** The members that the app keeps (the members found by the member search), as CONTENT_URI. */
    public static final Uri membersUri = Uri.withAppendedPath(baseUri, "users");

    public static final Uri threadsUri = Uri.withAppendedPath(baseUri, "threads");

    public static final Uri commentsUri = Uri.withAppendedPath(baseUri, "comments");

    /** The members found by the member search (users_id, users_username, users_messageable ...), in the inbox's cache. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.seldera.apps.android.content.inbox/users");

    /** The member's activity feed (app.helpers.UserActivitiesContract). */
    public static final Uri activitiesUri = app.helpers.UserActivitiesContract.CONTENT_URI;

    /** A member's statistics (user_statistics_id: the member), in the inbox's cache. */
    public static final Uri USER_STATISTICS_URI = Uri.parse("content://com.seldera.apps.android.content.inbox/user_statistics");

    /** The member's keyword alerts (subscribed_keywords_id, _hash, _label, _temperature, _instant_email), in the inbox's cache. */
    public static final Uri SUBSCRIBED_KEYWORDS = Uri.parse("content://com.seldera.apps.android.content.inbox/subscribed_keywords");

    /** The rich content of the objects being edited (rich_content_object_id, _object_type, _content, _tags_info), in the inbox's cache. */
    public static final Uri RICH_CONTENT_URI = Uri.parse("content://com.seldera.apps.android.content.inbox/rich_content");

    private UserTable() {
    }
}
