package com.seldera.apps.android.tables;

import android.net.Uri;

import com.seldera.apps.android.content.SelderaContentProvider;

/** The deal_previews table of SelderaContentProvider: its plain table URI, the one that writes notify. */
public final class DealPreviewsTable {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(SelderaContentProvider.baseUri, "deal_previews");

    private DealPreviewsTable() {
    }
}
