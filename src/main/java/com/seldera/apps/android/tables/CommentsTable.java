package com.seldera.apps.android.tables;

import android.net.Uri;

import com.seldera.apps.android.content.SelderaContentProvider;

/** The comments table of SelderaContentProvider: its plain table URI, the one that writes notify. */
public final class CommentsTable {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(SelderaContentProvider.baseUri, "comments");

    private CommentsTable() {
    }
}
