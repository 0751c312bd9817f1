package com.seldera.apps.android.tables;

import android.net.Uri;

import com.seldera.apps.android.content.SelderaContentProvider;

/** The comment_gaps table of SelderaContentProvider: its plain table URI, the one that writes notify. */
public final class CommentGapsTable {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(SelderaContentProvider.baseUri, "comment_gaps");

    private CommentGapsTable() {
    }
}
