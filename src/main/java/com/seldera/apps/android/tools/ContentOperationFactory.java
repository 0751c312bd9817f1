package com.seldera.apps.android.tools;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.seldera.apps.android.tables.CommentLikesTable;
import com.seldera.apps.android.tables.DealAlertsTable;
import com.seldera.apps.android.tables.DealsListsTable;
import com.seldera.apps.android.tables.MemberCommentsListsTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsListsTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsTable;
import com.seldera.apps.android.tables.PrivateMessagesTable;

/**
 * The operations that empty the member's own data in SelderaContentProvider when they log out
 * (AccountUtils.logout): one a notification type's list, and the private messages' tables.
 */
final class ContentOperationFactory {

    private ContentOperationFactory() {
    }

    /**
     * Deletes the rows kept for a notification type: 3 the member's deals lists, 5 the comments on
     * their deals, 6 the deal alerts, 7 their comment likes.
     */
    static ContentProviderOperation createOperation(int type) {
        Uri uri;
        switch (type) {
            case 3:
                uri = DealsListsTable.CONTENT_URI;
                break;
            case 5:
                uri = MemberCommentsListsTable.CONTENT_URI;
                break;
            case 6:
                uri = DealAlertsTable.CONTENT_URI;
                break;
            case 7:
                uri = CommentLikesTable.CONTENT_URI;
                break;
            default:
                throw new IllegalArgumentException("Unknown type " + type);
        }
        return ContentProviderOperation.newDelete(uri).build();
    }

    /**
     * Deletes one of the private messages' tables: 0 the box lists, 1 the threads, 2 the messages.
     */
    static ContentProviderOperation createBatchOperation(int index) {
        Uri[] uris = { PrivateMessageThreadsListsTable.CONTENT_URI, PrivateMessageThreadsTable.CONTENT_URI,
                PrivateMessagesTable.CONTENT_URI };
        return ContentProviderOperation.newDelete(uris[index]).build();
    }
}
