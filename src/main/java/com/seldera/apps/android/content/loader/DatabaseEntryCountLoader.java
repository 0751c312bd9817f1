/*
 * Gathers every count in one background pass. Each table count is a full query through the
 * ContentResolver, counted by rows, and the image count is the number of entries in the
 * image_cache directory. The results go into the inherited resultBundle under arg: keys, with
 * arg:status written last.
 */
package com.seldera.apps.android.content.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.seldera.apps.android.content.SelderaSuggestionsProvider;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.CommentsTable;
import com.seldera.apps.android.tables.DealsTable;
import com.seldera.apps.android.tables.MembersTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsTable;
import com.seldera.apps.android.tables.PrivateMessagesTable;

import java.io.File;

/**
 * Counts what the app keeps on the device: the members, deals, comments and private messages and
 * threads of SelderaContentProvider, the search history and the files of the image cache.
 */
public final class DatabaseEntryCountLoader extends BaseLoader {

    public DatabaseEntryCountLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public Object loadInBackground() {
        int status = 1;
        try {
            resultBundle.putInt("arg:member_count", count(MembersTable.CONTENT_URI));
            resultBundle.putInt("arg:deal_count", count(DealsTable.CONTENT_URI));
            resultBundle.putInt("arg:comment_count", count(CommentsTable.CONTENT_URI));
            resultBundle.putInt("arg:search_entry_count", count(SelderaSuggestionsProvider.suggestionsUri));
            resultBundle.putInt("arg:private_message_count", count(PrivateMessagesTable.CONTENT_URI));
            resultBundle.putInt("arg:private_message_thread_count", count(PrivateMessageThreadsTable.CONTENT_URI));
            String[] images = new File(context.getCacheDir(), "image_cache").list();
            // list() returns null when the directory does not exist or cannot be read, for example
            // before any image was cached, and that case counts as 0 files.
            resultBundle.putInt("arg:image_cache_count", images == null ? 0 : images.length);
        } catch (RuntimeException e) {
            // Counts are stored one at a time, so when a query throws partway, the counts stored
            // before it stay in the bundle alongside status 0.
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }

    private int count(Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // The null projection asks for every column only so the rows can be counted. A null cursor
        // is skipped by try-with-resources and counts as 0.
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
