package com.seldera.apps.android.tables;

import android.net.Uri;

import com.seldera.apps.android.content.SelderaContentProvider;

/** The private_message_threads table of SelderaContentProvider: its plain table URI, the one that writes notify. */
public final class PrivateMessageThreadsTable {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(SelderaContentProvider.baseUri, "private_message_threads");

    private PrivateMessageThreadsTable() {
    }
}
