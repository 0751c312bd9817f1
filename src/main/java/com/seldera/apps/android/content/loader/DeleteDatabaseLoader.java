/*
 * Builds one unconditional delete for each cached table and hands all of them to applyBatch on the
 * provider's authority, so the whole clean-up is a single call to SelderaContentProvider. Status 1
 * means the batch returned, and 0 means it threw.
 */
package com.seldera.apps.android.content.loader;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.CategoriesTable;
import com.seldera.apps.android.tables.CommentGapsTable;
import com.seldera.apps.android.tables.CommentLikesTable;
import com.seldera.apps.android.tables.CommentsTable;
import com.seldera.apps.android.tables.DealAlertsTable;
import com.seldera.apps.android.tables.DealPreviewsTable;
import com.seldera.apps.android.tables.DealsInternalDataTable;
import com.seldera.apps.android.tables.DealsListsTable;
import com.seldera.apps.android.tables.DealsTable;
import com.seldera.apps.android.tables.MemberCommentsListsTable;
import com.seldera.apps.android.tables.MembersTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsListsTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsTable;
import com.seldera.apps.android.tables.PrivateMessagesInternalDataTable;
import com.seldera.apps.android.tables.PrivateMessagesTable;
import com.seldera.apps.android.tables.RewardsTable;

import java.util.ArrayList;

/**
 * Empties the cached content of SelderaContentProvider in one batch: deals, members, comments,
 * lists and private messages. The regions and departements stay, as the app's own settings data.
 */
public final class DeleteDatabaseLoader extends BaseLoader {

    public DeleteDatabaseLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public Object loadInBackground() {
        // Lists sixteen table URIs, and categories are among them. Regions, departements and
        // suggest_usernames are not listed, so their rows remain. A newly cached table needs its
        // URI here, or a clear leaves that table's rows in place.
        Uri[] uris = { DealsListsTable.CONTENT_URI, DealsTable.CONTENT_URI, DealsInternalDataTable.CONTENT_URI,
                MembersTable.CONTENT_URI, CategoriesTable.CONTENT_URI, CommentsTable.CONTENT_URI,
                CommentGapsTable.CONTENT_URI, CommentLikesTable.CONTENT_URI, RewardsTable.CONTENT_URI,
                MemberCommentsListsTable.CONTENT_URI, DealPreviewsTable.CONTENT_URI, DealAlertsTable.CONTENT_URI,
                PrivateMessageThreadsListsTable.CONTENT_URI, PrivateMessageThreadsTable.CONTENT_URI,
                PrivateMessagesTable.CONTENT_URI, PrivateMessagesInternalDataTable.CONTENT_URI };
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(uris.length);
        for (Uri uri : uris) {
            // With no selection, each delete removes every row of its table.
            operations.add(ContentProviderOperation.newDelete(uri).build());
        }
        int status = 1;
        try {
            context.getContentResolver().applyBatch("com.seldera.apps.android.content.seldera.db", operations);
        } catch (Exception e) {
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
