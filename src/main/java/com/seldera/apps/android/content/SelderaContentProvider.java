/*
 * Exposes one SQLite database through a ContentProvider: a static UriMatcher turns each URI path
 * into an integer code, and every operation switches on that code. query accepts single-table
 * paths as well as joined and UNION views, and takes limit, offset and distinct from URI query
 * parameters. insert, update, delete and getType accept only the twenty single-table codes and
 * throw IllegalArgumentException for any other. Writes call UriGuard.check before touching the
 * database and then notify a table URI. applyBatch runs the operations in one transaction and
 * holds back those per-write notifications through the shared notifyEnabled flag and the
 * thread-local batchRunning marker. Afterwards it notifies each distinct operation URI plus the
 * joined-view URIs whose tables changed.
 */
package com.seldera.apps.android.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.seldera.apps.android.tables.CategoriesTable;
import com.seldera.apps.android.tables.CommentGapsTable;
import com.seldera.apps.android.tables.CommentLikesTable;
import com.seldera.apps.android.tables.CommentsTable;
import com.seldera.apps.android.tables.DealAlertsTable;
import com.seldera.apps.android.tables.DealPreviewsTable;
import com.seldera.apps.android.tables.DealsInternalDataTable;
import com.seldera.apps.android.tables.DealsListsTable;
import com.seldera.apps.android.tables.DealsTable;
import com.seldera.apps.android.tables.DepartementsTable;
import com.seldera.apps.android.tables.MemberCommentsListsTable;
import com.seldera.apps.android.tables.MembersTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsListsTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsTable;
import com.seldera.apps.android.tables.PrivateMessagesInternalDataTable;
import com.seldera.apps.android.tables.PrivateMessagesTable;
import com.seldera.apps.android.tables.RegionsTable;
import com.seldera.apps.android.tables.RewardsTable;
import com.seldera.apps.android.tables.SubcategoriesTable;
import com.seldera.apps.android.tables.SuggestUsernamesTable;

import java.util.ArrayList;
import java.util.Set;

public class SelderaContentProvider extends ContentProvider {

	/**
	 * Authority root; every constant below and every matcher entry uses this same authority
	 * string, so a change here must be made in all of them.
	 */
	public static final Uri baseUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db");

	/**
	 * Constants for the joined and UNION paths registered in the matcher. query sets each cursor's
	 * notification URI to the URI it was called with, so callers open joined cursors with these
	 * exact constants to receive the view notifications that applyBatch sends on them.
	 */
	public static final Uri dealsListDealsUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
            + "/deals_lists/deals");
	public static final Uri dealsListDealsInternalDataUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
            + "/deals_lists/deals/deals_internal_data");
    public static final Uri dealsListMembersUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db" + "/deals_lists/deals/members");
	public static final Uri dealSubcategoriesUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
            + "/deals/members/deals_internal_data/categories/subcategories");

	public static final Uri commentMembersUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db" + "/comments/members");
    public static final Uri commentGapMembersUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db" + "/comments/union/comment_gaps/members");

    public static final Uri regionDepartementsUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db" + "/regions/union/departements");

	public static final Uri categorySubcategoriesUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
            + "/categories/union/subcategories");
	public static final Uri dealCategorySubcategoriesUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
            + "/deals/categories/subcategories");
	public static final Uri memberCommentPreviewsUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
            + "/member_comments_lists/deal_previews");

	public static final Uri dealInternalDataUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
            + "/deals/deals_internal_data");

	public static final Uri privateMessageThreadMembersUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
			+ "/private_message_threads_lists/private_message_threads/private_messages/members_from/members_to");
	public static final Uri privateMessageMembersUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
			+ "/private_messages/members/private_messages_internal_data");
	public static final Uri suggestUsernamesUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
			+ "/members/union/suggest_usernames");
	public static final Uri privateMessageThreadsUri = Uri.parse("content://com.seldera.apps.android.content.seldera.db"
			+ "/private_message_threads/members_from/members_to");

	/**
	 * Filled once in the static block. match returns NO_MATCH for any unregistered path, and every
	 * switch below sends that to its default branch, which throws IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Assigned in onCreate. Every query, insert, update, delete and applyBatch call asks it for a
	 * database handle.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * Provider-wide, not per thread. applyBatch sets it false for its whole run, so on its own it
	 * would also silence writes from other threads. For that reason the notify checks also test
	 * batchRunning: a notification is skipped only when this flag is false and the calling thread
	 * has batchRunning set.
	 */
	private boolean notifyEnabled = true;

	/**
	 * Holds TRUE only on the thread currently inside applyBatch and is removed in its finally
	 * block; any other thread reads null here.
	 */
	private final ThreadLocal<Boolean> batchRunning = new ThreadLocal<Boolean>();

	/**
	 * Codes are not in path order, since 33 and 34 sit among the low numbers. A new path needs an
	 * entry here and a case in each switch that should accept it: query for reads, and insert,
	 * delete, update and getType for single tables.
	 */
	static
	{
		// SINGLES

		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "members", 0);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals", 1);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "categories", 2);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "subcategories", 3);
        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "comments", 4);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "comment_gaps", 33);
        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "comment_likes", 5);
        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "rewards", 11);

		// Joined and UNION paths. Only query has cases for these codes, so insert, update, delete
		// and getType reject them as unknown.
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals_lists/deals/members", 6);
        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "comments/members", 7);
        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "comments/union/comment_gaps/members", 12);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals_lists", 8);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals_lists/deals", 9);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals_lists/deals/deals_internal_data", 34);

        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals/members/deals_internal_data/categories/subcategories", 10);

		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "regions", 13);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "departements", 14);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "regions/union/departements", 15);

		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "categories/union/subcategories", 16);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals/categories/subcategories", 17);

        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "member_comments_lists", 18);
        uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "member_comments_lists/deal_previews", 19);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deal_previews", 20);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deal_alerts", 21);

		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals_internal_data", 22);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "deals/deals_internal_data", 23);

		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "private_message_threads", 24);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "private_messages", 25);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "private_message_threads_lists", 26);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db",
				"private_message_threads_lists/private_message_threads/private_messages/members_from/members_to", 27);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db",
				"private_messages/members/private_messages_internal_data", 28);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "suggest_usernames", 29);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "members/union/suggest_usernames", 30);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "private_message_threads/members_from/members_to", 31);
		uriMatcher.addURI("com.seldera.apps.android.content.seldera.db", "private_messages_internal_data", 32);
	}

	@Override
	public boolean onCreate() 
	{
		// Only builds the helper; returning true tells the platform that the provider loaded.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Picks the FROM text for the matched code, then runs it with the caller's projection,
	 * selection, arguments and sort order. The table and join text is fixed per code; only case 12
	 * adds a value read from the URI.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) 
	{
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		int uriType = uriMatcher.match(uri); 

		// Null means no LIMIT clause at all.
		String limit = null;

		Set<String> queryParameterNames = uri.getQueryParameterNames();
		// limit is read only when present, and limit_offset only alongside it, so an offset
		// without a limit is ignored. With limit=20 and limit_offset=40 the string becomes "40,
		// 20". That is SQLite's offset-then-count form: it skips 40 rows and returns the next 20.
		if (queryParameterNames.contains("limit"))
		{
			limit = uri.getQueryParameter("limit");

			if (queryParameterNames.contains("limit_offset"))
				limit = uri.getQueryParameter("limit_offset") + ", " + limit;
		}

		// Distinct is touched only when the parameter is present. The value enable turns it on;
		// any other value, including an empty one, turns it off explicitly.
		if (queryParameterNames.contains("distinct"))
			qb.setDistinct("enable".equals(uri.getQueryParameter("distinct")));

        switch (uriType)
        {
            case 0:
                qb.setTables("members");
                break;
            case 1:
                qb.setTables("deals");
                break;
            case 2:
                qb.setTables("categories");
                break;
            case 3:
                qb.setTables("subcategories");
                break;
            case 4:
                qb.setTables("comments");
                break;
            case 5:
                qb.setTables("comment_likes");
                break;
			// The inner joins drop list entries whose deal row or deal author is absent. All three
			// tables have _id, so projections must qualify ambiguous columns such as _id.
			case 6:
				qb.setTables("deals_lists INNER JOIN deals ON deals_lists._id = deals._id"
						+ " INNER JOIN members ON members._id = deals.member_id");
				break;
            case 7:
                qb.setTables("comments INNER JOIN members ON members._id = comments.member_id");
                break;
            case 8:
                qb.setTables("deals_lists");
                break;
            // Deal lists reference deals by sharing _id rather than through a foreign-key column;
            // case 34 adds deals_internal_data keyed the same way.
            case 9:
                qb.setTables("deals_lists INNER JOIN deals ON deals_lists._id = deals._id");
                break;
            case 34:
                qb.setTables("deals_lists INNER JOIN deals ON deals_lists._id = deals._id"
                        + " INNER JOIN deals_internal_data ON deals_internal_data._id = deals._id");
                break;
            // Members and categories are inner joins, so a deal missing either is excluded.
            // Internal data and subcategory are left joins, so their columns come back null when
            // absent instead of dropping the deal.
            case 10:
                qb.setTables("deals"
                        + " INNER JOIN members ON members._id = deals.member_id"
                        + " LEFT JOIN deals_internal_data ON deals._id = deals_internal_data._id"
                        + " INNER JOIN categories ON categories._id = deals.main_category"
                        + " LEFT JOIN subcategories ON subcategories._id = deals.sub_category");
                break;
            case 11:
                qb.setTables("rewards");
                break;
			// Both SELECTs yield 16 columns, named by the first. Comment rows carry member columns
			// and sort 1; gap rows keep only _id and added_date. The inner ORDER BY sorts the
			// whole UNION by added_date ascending and then by sort descending, so a gap with the
			// same date as a comment comes before it. UNION also drops rows identical in every
			// column. A caller's sortOrder applies on top of this subquery and can override that
			// order.
			case 12:
                // deal_id must be present and numeric. getQueryParameter returns null for a
                // missing key, and Long.valueOf then throws NumberFormatException. Parsing to long
                // before concatenation means only a number reaches the SQL text, and the same id
                // filters both halves of the UNION.
                long dealId = Long.valueOf(uri.getQueryParameter("deal_id"));
                // comments (sort 1) merged with comment gaps (sort 2), gap rows padded with -55555
                qb.setTables("("
							 + "SELECT * FROM ("
							 + "SELECT comments._id, profile_image, username, added_date, text, likes_count, text_without_bbcode, bbcode_info, like_by_user, members.flags, comments.flags, text_orig, edit_date, poster_app, members._id AS member_id, 1 AS sort"
							 + " FROM comments INNER JOIN members ON members._id = comments.member_id"
							 + " WHERE deal_id = " + dealId
							 + ")"
							 + " UNION "
							 + " SELECT comment_gaps._id, -55555, -55555, added_date, -55555, -55555, -55555, -55555, -55555, -55555, -55555, -55555, -55555, -55555, -55555, 2 AS sort"
							 + " FROM comment_gaps"
							 + " WHERE deal_id = " + dealId
							 + " ORDER BY added_date ASC, sort DESC"
							 + ")");
                break;

            case 13:
				qb.setTables("regions");
				break;
            case 14:
				qb.setTables("departements");
				break;
            // Region rows repeat name and region_code so that both SELECTs have six columns. A
            // departement row carries its region's name in column two, so ordering by region name
            // and then sort places each region (sort 0) directly before its departements, which
            // are ordered by code. A region with no departements still appears; a departement
            // whose region_code matches no region is dropped by the inner join.
            case 15:
				qb.setTables("("
						+ "SELECT _id, name, region_code, name, region_code, 0 AS sort"
						+ " FROM regions"
						+ " UNION "
						+ " SELECT departements._id, regions.name, departements.departement_code, departements.name, departements.region_code, 1 AS sort"
						+ " FROM regions"
						+ " INNER JOIN departements ON regions.region_code = departements.region_code"
						+ " ORDER BY regions.name"
						+ ", sort"
						+ ", departements.departement_code"
						+ ")");
				break;

            // Column three is always the parent category's order and column four the row's own
            // order; the two are equal for category rows. Together with sort, this keeps each
            // category followed by its subcategories in their own order.
            case 16:
				qb.setTables(
						// _id is categories._id | subcategories._id
						// title is categories.title | subcategories.title
						// the categories without subcategories get fetched too.
						"(SELECT _id, title, category_order,"
						+ " category_order,"
						+ " _id," // category_id
						+ " 0 AS sort" // categories first !
						+ " FROM categories"
						+ " UNION"
						+ " SELECT subcategories._id, subcategories.title, categories.category_order, subcategories.category_order, subcategories.categorie_id, 1 AS sort" // subcategories last !
						+ " FROM categories INNER JOIN subcategories ON categories._id = subcategories.categorie_id"
						+ " ORDER BY categories.category_order, sort, subcategories.category_order"
						+ ")");
				break;

            // Deals whose main_category has no categories row are excluded by the inner join.
            case 17:
				qb.setTables(
						"deals"
						+ " INNER JOIN categories ON categories._id = deals.main_category"
						// we left join here, sub_category is not always set
						+ " LEFT JOIN subcategories ON subcategories._id = deals.sub_category");
				break;

            case 18:
				qb.setTables("member_comments_lists");
				break;

            // Only list rows whose deal_preview_id matches a stored preview are returned.
            case 19:
				qb.setTables(
						"member_comments_lists"
						+ " INNER JOIN deal_previews ON member_comments_lists.deal_preview_id = deal_previews._id");

				break;

            case 20:
				qb.setTables("deal_previews");
				break;

            case 21:
				qb.setTables("deal_alerts");
				break;

            case 22:
				qb.setTables("deals_internal_data");
				break;
            // An inner join, so a deal without an internal-data row is omitted here, unlike the
            // left join in case 10.
            case 23:
				qb.setTables("deals INNER JOIN deals_internal_data ON deals._id = deals_internal_data._id");
				break;

			case 24:
				qb.setTables("private_message_threads");
				break;
			case 25:
				qb.setTables("private_messages");
				break;
			case 26:
				qb.setTables("private_message_threads_lists");
				break;
			// members is joined twice under the aliases members_from and members_to, so
			// projections and selections must use those aliases. A thread is returned only when
			// its last_post message and both members exist locally.
			case 27:
				qb.setTables("private_message_threads_lists"
						+ " INNER JOIN private_message_threads ON private_message_threads_lists._id = private_message_threads._id"
						+ " INNER JOIN private_messages ON private_message_threads.last_post = private_messages._id"
                        + " INNER JOIN members members_from ON members_from._id = private_message_threads.thread_from"
						+ " INNER JOIN members members_to ON members_to._id = private_message_threads.thread_to"
				);

				break;

            // Only messages whose sender row and internal-data row both exist are returned.
            case 28:
				qb.setTables("private_messages"
						+ " INNER JOIN members ON private_messages.pm_from = members._id"
						+ " INNER JOIN private_messages_internal_data ON private_messages._id = private_messages_internal_data._id"
                );
				break;

            case 29:
				qb.setTables("suggest_usernames");
				break;

            // UNION collapses rows that are equal in all four columns. A username stored in both
            // tables with the same flags therefore appears once, but appears twice if the flags
            // differ.
            case 30:
				qb.setTables("("
						+ "SELECT username, is_admin, is_developer, is_moderator FROM members"
						+ " UNION"
						+ " SELECT username, is_admin, is_developer, is_moderator FROM suggest_usernames"
						+ ")");
				break;

            // The same aliased double join as case 27, without the list and last-message tables.
            case 31:
				qb.setTables("private_message_threads"
						+ " INNER JOIN members members_from ON members_from._id = private_message_threads.thread_from"
						+ " INNER JOIN members members_to ON members_to._id = private_message_threads.thread_to");
				break;

            case 32:
				qb.setTables("private_messages_internal_data");
				break;

            case 33:
				qb.setTables("comment_gaps");
				break;


            // Reached only for unregistered paths, since every code the matcher can return has a
            // case above.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

		boolean debugForceLog = false;

		// parseBoolean yields true only for the text true, ignoring case; anything else, including
		// a missing value, leaves logging off.
		if (queryParameterNames.contains("debug_force_log"))
			debugForceLog = Boolean.parseBoolean(uri.getQueryParameter("debug_force_log"));

		// builds the expanded query only, the result is not used
		if (debugForceLog)
			qb.buildQuery(projection, selection, null, null, sortOrder, limit);

        // The LIMIT string is passed on exactly as built above; groupBy and having are always
        // null.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);		
        // The cursor watches the exact URI it was queried with and refreshes when notifyChange is
        // sent for it. In this provider, the joined-view URIs are notified explicitly only at the
        // end of applyBatch.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

	/**
	 * Inserts into the single table for the code after UriGuard.check receives the URI, table name
	 * and values. Returns the table's content URI with the new row id appended.
	 * SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that -1 is then
	 * appended and notified like a real id.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		Uri newUri = null;
		long id = 0;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int uriType = uriMatcher.match(uri); 

        switch (uriType)
        {
            case 0:
                UriGuard.check(uri, "members", values);
                id = db.insert("members", null, values);
                newUri = MembersTable.CONTENT_URI;
                break;
            case 1:
                UriGuard.check(uri, "deals", values);
                id = db.insert("deals", null, values);
                newUri = DealsTable.CONTENT_URI;
                break;
            case 2:
                UriGuard.check(uri, "categories", values);
                id = db.insert("categories", null, values);
                newUri = CategoriesTable.CONTENT_URI;
                break;
            case 3:
                UriGuard.check(uri, "subcategories", values);
                id = db.insert("subcategories", null, values);
                newUri = SubcategoriesTable.CONTENT_URI;
                break;
            case 4:
                UriGuard.check(uri, "comments", values);
                id = db.insert("comments", null, values);
                newUri = CommentsTable.CONTENT_URI;
                break;
			case 33:
                UriGuard.check(uri, "comment_gaps", values);
                id = db.insert("comment_gaps", null, values);
                newUri = CommentGapsTable.CONTENT_URI;
                break;
            case 5:
                UriGuard.check(uri, "comment_likes", values);
                id = db.insert("comment_likes", null, values);
                newUri = CommentLikesTable.CONTENT_URI;
                break;
            case 8:
                UriGuard.check(uri, "deals_lists", values);
                id = db.insert("deals_lists", null, values);
                newUri = DealsListsTable.CONTENT_URI;
                break;
            case 11:
                UriGuard.check(uri, "rewards", values);
                id = db.insert("rewards", null, values);
                newUri = RewardsTable.CONTENT_URI;
                break;

            case 13:
				UriGuard.check(uri, "regions", values);
                id = db.insert("regions", null, values);
                newUri = RegionsTable.CONTENT_URI;
                break;
            case 14:
			UriGuard.check(uri, "departements", values);
			id = db.insert("departements", null, values);
				newUri = DepartementsTable.CONTENT_URI;
				break;

			case 18:
				UriGuard.check(uri, "member_comments_lists", values);
                id = db.insert("member_comments_lists", null, values);
                newUri = MemberCommentsListsTable.CONTENT_URI;
                break;

            case 20:
				 UriGuard.check(uri, "deal_previews", values);
                id = db.insert("deal_previews", null, values);
                newUri = DealPreviewsTable.CONTENT_URI;
				break;

			case 21:
				 UriGuard.check(uri, "deal_alerts", values);
                id = db.insert("deal_alerts", null, values);
                newUri = DealAlertsTable.CONTENT_URI;
				break;

            case 22:
                UriGuard.check(uri, "deals_internal_data", values);
                id = db.insert("deals_internal_data", null, values);
                newUri = DealsInternalDataTable.CONTENT_URI;
                break;

			case 24:
				UriGuard.check(uri, "private_message_threads", values);
				id = db.insert("private_message_threads", null, values);
				newUri = PrivateMessageThreadsTable.CONTENT_URI;
				break;

			case 25:
				UriGuard.check(uri, "private_messages", values);
				id = db.insert("private_messages", null, values);
				newUri = PrivateMessagesTable.CONTENT_URI;
				break;

			case 26:
                UriGuard.check(uri, "private_message_threads_lists", values);
				id = db.insert("private_message_threads_lists", null, values);
				newUri = PrivateMessageThreadsListsTable.CONTENT_URI;
				break;

			case 29:
				UriGuard.check(uri, "suggest_usernames", values);
				id = db.insert("suggest_usernames", null, values);
				newUri = SuggestUsernamesTable.CONTENT_URI;
				break;

			case 32:
				UriGuard.check(uri, "private_messages_internal_data", values);
				id = db.insert("private_messages_internal_data", null, values);
				newUri = PrivateMessagesInternalDataTable.CONTENT_URI;
				break;


            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
		
		// Notify about the change if needed (will only be false when inserting batches)
		newUri = ContentUris.withAppendedId(newUri, id);

		// Suppressed only while a batch is running on this same thread, that is, when
		// notifyEnabled is false and batchRunning is TRUE. A write from another thread during a
		// batch reads null and still notifies. Inside the batch, the operation's URI is notified
		// later by applyBatch instead.
		if (notifyEnabled || batchRunning.get() == null)
			getContext().getContentResolver().notifyChange(newUri, null);

        return newUri;
	}

	/**
	 * Deletes rows of the single table that match selection, after UriGuard.check receives the
	 * URI, table and selection, and returns the number deleted. A null selection follows
	 * SQLiteDatabase.delete and removes every row.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) 
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int uriType = uriMatcher.match(uri); 

		int rowsDeleted = 0;

		Uri contentUri = null;
		
		switch (uriType)
		{
            case 0:
                UriGuard.check(uri, "members", selection);
                rowsDeleted = db.delete("members", selection, selectionArgs);
                contentUri = MembersTable.CONTENT_URI;
                break;
            case 1:
                UriGuard.check(uri, "deals", selection);
                rowsDeleted = db.delete("deals", selection, selectionArgs);
                contentUri = DealsTable.CONTENT_URI;
                break;
            case 2:
                UriGuard.check(uri, "categories", selection);
                rowsDeleted = db.delete("categories", selection, selectionArgs);
                contentUri = CategoriesTable.CONTENT_URI;
                break;
            case 3:
                UriGuard.check(uri, "subcategories", selection);
                rowsDeleted = db.delete("subcategories", selection, selectionArgs);
                contentUri = SubcategoriesTable.CONTENT_URI;
                break;
            case 4:
                UriGuard.check(uri, "comments", selection);
                rowsDeleted = db.delete("comments", selection, selectionArgs);
                contentUri = CommentsTable.CONTENT_URI;
                break;
            case 33:
                UriGuard.check(uri, "comment_gaps", selection);
                rowsDeleted = db.delete("comment_gaps", selection, selectionArgs);
                contentUri = CommentGapsTable.CONTENT_URI;
                break;
            case 5:
                UriGuard.check(uri, "comment_likes", selection);
                rowsDeleted = db.delete("comment_likes", selection, selectionArgs);
                contentUri = CommentLikesTable.CONTENT_URI;
                break;
            case 8:
                UriGuard.check(uri, "deals_lists", selection);
                rowsDeleted = db.delete("deals_lists", selection, selectionArgs);
                contentUri = DealsListsTable.CONTENT_URI;
                break;
            case 11:
                UriGuard.check(uri, "rewards", selection);
                rowsDeleted = db.delete("rewards", selection, selectionArgs);
                contentUri = RewardsTable.CONTENT_URI;
                break;
            case 13:
                UriGuard.check(uri, "regions", selection);
                rowsDeleted = db.delete("regions", selection, selectionArgs);
                contentUri = RegionsTable.CONTENT_URI;
                break;
            case 14:
                UriGuard.check(uri, "departements", selection);
                rowsDeleted = db.delete("departements", selection, selectionArgs);
                contentUri = DepartementsTable.CONTENT_URI;
				break;
            case 20:
                UriGuard.check(uri, "deal_previews", selection);
                rowsDeleted = db.delete("deal_previews", selection, selectionArgs);
                contentUri = DealPreviewsTable.CONTENT_URI;
				break;
            case 18:
                UriGuard.check(uri, "member_comments_lists", selection);
                rowsDeleted = db.delete("member_comments_lists", selection, selectionArgs);
                contentUri = MemberCommentsListsTable.CONTENT_URI;
                break;
            case 21:
                UriGuard.check(uri, "deal_alerts", selection);
                rowsDeleted = db.delete("deal_alerts", selection, selectionArgs);
                contentUri = DealAlertsTable.CONTENT_URI;
				break;
            case 22:
                UriGuard.check(uri, "deals_internal_data", selection);
                rowsDeleted = db.delete("deals_internal_data", selection, selectionArgs);
                contentUri = DealsInternalDataTable.CONTENT_URI;
                break;
			case 24:
				UriGuard.check(uri, "private_message_threads", selection);
				rowsDeleted = db.delete("private_message_threads", selection, selectionArgs);
				contentUri = PrivateMessageThreadsTable.CONTENT_URI;
				break;
			case 25:
				UriGuard.check(uri, "private_messages", selection);
				rowsDeleted = db.delete("private_messages", selection, selectionArgs);
				contentUri = PrivateMessagesTable.CONTENT_URI;
				break;
			case 26:
				UriGuard.check(uri, "private_message_threads_lists", selection);
				rowsDeleted = db.delete("private_message_threads_lists", selection, selectionArgs);
				contentUri = PrivateMessageThreadsListsTable.CONTENT_URI;
				break;
			case 29:
				UriGuard.check(uri, "suggest_usernames", selection);
				rowsDeleted = db.delete("suggest_usernames", selection, selectionArgs);
				contentUri = SuggestUsernamesTable.CONTENT_URI;
				break;
			case 32:
				UriGuard.check(uri, "private_messages_internal_data", selection);
				rowsDeleted = db.delete("private_messages_internal_data", selection, selectionArgs);
				contentUri = PrivateMessagesInternalDataTable.CONTENT_URI;
				break;

			default:
                throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// Unlike insert, nothing is notified when no row matched. The bare table URI is used
		// because any number of rows may be affected.
		if ((notifyEnabled || batchRunning.get() == null) && rowsDeleted > 0)
			getContext().getContentResolver().notifyChange(contentUri, null);

		return rowsDeleted;
	}


	/**
	 * Updates matching rows of the single table after UriGuard.check receives the URI, table,
	 * values and selection, and returns the count of rows changed. It accepts exactly the same
	 * twenty codes as insert and delete.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int uriType = uriMatcher.match(uri); 

		int rowsUpdated = 0;

		Uri contentUri = null;

		switch (uriType)
		{
            case 0:
                UriGuard.check(uri, "members", values, selection);
                rowsUpdated = db.update("members", values, selection, selectionArgs);
                contentUri = MembersTable.CONTENT_URI;
                break;
            case 1:
                UriGuard.check(uri, "deals", values, selection);
                rowsUpdated = db.update("deals", values, selection, selectionArgs);
                contentUri = DealsTable.CONTENT_URI;
                break;
            case 2:
                UriGuard.check(uri, "categories", values, selection);
                rowsUpdated = db.update("categories", values, selection, selectionArgs);
                contentUri = CategoriesTable.CONTENT_URI;
                break;
            case 3:
                UriGuard.check(uri, "subcategories", values, selection);
                rowsUpdated = db.update("subcategories", values, selection, selectionArgs);
                contentUri = SubcategoriesTable.CONTENT_URI;
                break;
            case 4:
                UriGuard.check(uri, "comments", values, selection);
                rowsUpdated = db.update("comments", values, selection, selectionArgs);
                contentUri = CommentsTable.CONTENT_URI;
                break;
			case 33:
                UriGuard.check(uri, "comment_gaps", values, selection);
                rowsUpdated = db.update("comment_gaps", values, selection, selectionArgs);
                contentUri = CommentGapsTable.CONTENT_URI;
                break;
            case 5:
                UriGuard.check(uri, "comment_likes", values, selection);
                rowsUpdated = db.update("comment_likes", values, selection, selectionArgs);
                contentUri = CommentLikesTable.CONTENT_URI;
                break;
            case 8:
                UriGuard.check(uri, "deals_lists", values, selection);
                rowsUpdated = db.update("deals_lists", values, selection, selectionArgs);
                contentUri = DealsListsTable.CONTENT_URI;
                break;
            case 11:
                UriGuard.check(uri, "rewards", values, selection);
                rowsUpdated = db.update("rewards", values, selection, selectionArgs);
                contentUri = RewardsTable.CONTENT_URI;
                break;
            case 13:
                UriGuard.check(uri, "regions", values, selection);
                rowsUpdated = db.update("regions", values, selection, selectionArgs);
                contentUri = RegionsTable.CONTENT_URI;
                break;
            case 14:
                UriGuard.check(uri, "departements", values, selection);
                rowsUpdated = db.update("departements", values, selection, selectionArgs);
                contentUri = DepartementsTable.CONTENT_URI;
				break;
            case 18:
                UriGuard.check(uri, "member_comments_lists", values, selection);
                rowsUpdated = db.update("member_comments_lists", values, selection, selectionArgs);
                contentUri = MemberCommentsListsTable.CONTENT_URI;
                break;
            case 20:
                UriGuard.check(uri, "deal_previews", values, selection);
                rowsUpdated = db.update("deal_previews", values, selection, selectionArgs);
                contentUri = DealPreviewsTable.CONTENT_URI;
                break;
            case 21:
                UriGuard.check(uri, "deal_alerts", values, selection);
                rowsUpdated = db.update("deal_alerts", values, selection, selectionArgs);
                contentUri = DealAlertsTable.CONTENT_URI;
				break;
            case 22:
                UriGuard.check(uri, "deals_internal_data", values, selection);
                rowsUpdated = db.update("deals_internal_data", values, selection, selectionArgs);
                contentUri = DealsInternalDataTable.CONTENT_URI;
                break;
			case 24:
				UriGuard.check(uri, "private_message_threads", values, selection);
                rowsUpdated = db.update("private_message_threads", values, selection, selectionArgs);
				contentUri = PrivateMessageThreadsTable.CONTENT_URI;
                break;
			case 25:
				UriGuard.check(uri, "private_messages", values, selection);
                rowsUpdated = db.update("private_messages", values, selection, selectionArgs);
				contentUri = PrivateMessagesTable.CONTENT_URI;
                break;
			case 26:
				UriGuard.check(uri, "private_message_threads_lists", values, selection);
                rowsUpdated = db.update("private_message_threads_lists", values, selection, selectionArgs);
				contentUri = PrivateMessageThreadsListsTable.CONTENT_URI;
				break;
			case 29:
				UriGuard.check(uri, "suggest_usernames", values, selection);
				rowsUpdated = db.update("suggest_usernames", values, selection, selectionArgs);
				contentUri = SuggestUsernamesTable.CONTENT_URI;
                break;
			case 32:
				UriGuard.check(uri, "private_messages_internal_data", values, selection);
                rowsUpdated = db.update("private_messages_internal_data", values, selection, selectionArgs);
				contentUri = PrivateMessagesInternalDataTable.CONTENT_URI;
				break;
			default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
		
		// Same rule as delete: only a nonzero count, outside this thread's batch, triggers
		// notifyChange on the table URI.
		if ((notifyEnabled || batchRunning.get() == null) && rowsUpdated > 0)
			getContext().getContentResolver().notifyChange(contentUri, null);

		return rowsUpdated;
	}
	

	/**
	 * Every accepted code is a table and maps to a vnd.android.cursor.dir type named after it. No
	 * single-row item type is ever returned, and joined or UNION paths throw just like unknown
	 * ones.
	 */
	@Override
	public String getType(Uri uri) 
	{
		switch (uriMatcher.match(uri))
		{
            case 0:
                return "vnd.android.cursor.dir/members";
            case 1:
                return "vnd.android.cursor.dir/deals";
            case 2:
                return "vnd.android.cursor.dir/categories";
            case 3:
                return "vnd.android.cursor.dir/subcategories";
            case 4:
                return "vnd.android.cursor.dir/comments";
            case 5:
                return "vnd.android.cursor.dir/comment_likes";
            case 8:
                return "vnd.android.cursor.dir/deals_lists";
            case 11:
                return "vnd.android.cursor.dir/rewards";
			case 33:
                return "vnd.android.cursor.dir/comment_gaps";

            case 13:
                return "vnd.android.cursor.dir/regions";
            case 14:
                return "vnd.android.cursor.dir/departements";
            case 18:
                return "vnd.android.cursor.dir/member_comments_lists";
            case 20:
                return "vnd.android.cursor.dir/deal_previews";
            case 21:
                return "vnd.android.cursor.dir/deal_alerts";
            case 22:
                return "vnd.android.cursor.dir/deals_internal_data";

		case 24:
			return "vnd.android.cursor.dir/private_message_threads";
		case 25:
			return "vnd.android.cursor.dir/private_messages";
		case 26:
			return "vnd.android.cursor.dir/private_message_threads_lists";
		case 29:
			return "vnd.android.cursor.dir/suggest_usernames";
		case 32:
			return "vnd.android.cursor.dir/private_messages_internal_data";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}


	/**
	 * Runs all operations in one non-exclusive transaction on the calling thread with per-write
	 * notifications held back. It then commits and sends each distinct operation URI plus the
	 * joined-view URIs that depend on the tables touched. If an operation throws, the transaction
	 * is rolled back, but the finally block still resets the flags and notifies the URIs collected
	 * before the failure; the exception then propagates.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException
	{
		long time = System.currentTimeMillis();

		// temporarily disable notifications.
		notifyEnabled = false;
		// Marks this thread as the batch thread, which insert, update and delete check together
		// with notifyEnabled. It is removed in finally so that a reused thread does not carry it
		// into later calls.
		batchRunning.set(Boolean.TRUE);

		// Distinct operation URIs in first-seen order. contains compares with Uri.equals, so a URI
		// with an appended id and the bare table URI count as separate entries.
		ArrayList<Uri> notificationUris = new ArrayList<Uri>();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Begins in SQLite's immediate mode rather than exclusive, which reserves the write lock
		// without shutting out readers at the start.
		db.beginTransactionNonExclusive();

		ContentProviderResult[] results;

		try
        {
			// Sized to the operation count so that later operations can read earlier entries as
			// back-references.
			results = new ContentProviderResult[operations.size()];

			for (int i = 0, n = operations.size(); i < n; i++)
			{
				ContentProviderOperation operation = operations.get(i);

				// When an operation allows yielding and another thread is waiting for the
				// database, yieldIfContendedSafely commits the work so far and reopens the
				// transaction. A later failure then rolls back only the operations after the last
				// yield.
				if (operation.isYieldAllowed())
					db.yieldIfContendedSafely();

				// apply dispatches back into this provider's insert, update, delete or, for
				// assertions, query, with notifications suppressed. Passing results and i lets the
				// operation resolve back-references to earlier results.
				results[i] = operation.apply(this, results, i);

				// The URI is recorded only after apply returns, so a failing operation's own URI
				// is never added.
				Uri uri = operation.getUri();

				if (!notificationUris.contains(uri))
					notificationUris.add(uri);
			}

			// Marked successful only after every operation has applied; endTransaction below then
			// commits, or rolls back if this line was never reached.
			db.setTransactionSuccessful();
		}
		finally
		{
			// endTransaction runs before any notification, so observers that reload on
			// notifyChange see the committed or rolled-back state.
			db.endTransaction();
			notifyEnabled = true;
			batchRunning.remove();

			if (!notificationUris.isEmpty())
			{
				ContentResolver contentResolver = getContext().getContentResolver();

				for (Uri uri : notificationUris)
				{
					contentResolver.notifyChange(uri, null);
				}

				// These checks compare against bare table URIs, so the derived notifications fire
				// only when an operation URI equals a table's CONTENT_URI exactly. A change to
				// members fans out to every joined view below that includes members.
				boolean membersChanged = notificationUris.contains(MembersTable.CONTENT_URI);

				// Changes to deals or members refresh both the deal-list join and the deal-detail
				// join. Internal data alone refreshes only the detail join, the one that includes
				// deals_internal_data. For example, a batch inserting into deals and updating
				// comments notifies those two table URIs, then dealsListMembersUri,
				// dealSubcategoriesUri, commentMembersUri and commentGapMembersUri.
				if (notificationUris.contains(DealsTable.CONTENT_URI) || membersChanged)
				{
					contentResolver.notifyChange(dealsListMembersUri, null);
					contentResolver.notifyChange(dealSubcategoriesUri, null);
				}
				else
				{
					if (notificationUris.contains(DealsInternalDataTable.CONTENT_URI))
					{
						contentResolver.notifyChange(dealSubcategoriesUri, null);
					}
				}

                // The comment views also refresh when deals_internal_data changes, alongside
                // comments, comment gaps and members.
                if (notificationUris.contains(CommentsTable.CONTENT_URI) || notificationUris.contains(CommentGapsTable.CONTENT_URI) || notificationUris.contains(DealsInternalDataTable.CONTENT_URI) || membersChanged)
				{
					contentResolver.notifyChange(commentMembersUri, null);
                    contentResolver.notifyChange(commentGapMembersUri, null);
				}

				// Any change to threads, messages, message internal data or members refreshes all
				// three private-message views together.
				if (notificationUris.contains(PrivateMessageThreadsTable.CONTENT_URI)
						|| notificationUris.contains(PrivateMessagesTable.CONTENT_URI)
						|| notificationUris.contains(PrivateMessagesInternalDataTable.CONTENT_URI)
						|| membersChanged)
				{
					contentResolver.notifyChange(privateMessageThreadMembersUri, null);

					contentResolver.notifyChange(privateMessageMembersUri, null);

					contentResolver.notifyChange(privateMessageThreadsUri, null);
				}

				// The username UNION view reads both members and suggest_usernames, so a change to
				// either table triggers it.
				if (notificationUris.contains(SuggestUsernamesTable.CONTENT_URI) || membersChanged)
				{
					contentResolver.notifyChange(suggestUsernamesUri, null);
				}

				notificationUris.clear();
			}
		}

		// One entry per operation, in input order; this line is reached only when no operation
		// threw.
		return results;
	}
}
