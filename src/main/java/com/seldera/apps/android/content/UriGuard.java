package com.seldera.apps.android.content;

import android.content.ContentValues;
import android.net.Uri;

/**
 * Guards SelderaContentProvider's writes: a write goes only through the plain URI of the table that
 * it changes, with no path beyond it; else IllegalArgumentException.
 */
final class UriGuard {

    private UriGuard() {
    }

    static void check(Uri uri, String table, ContentValues values) {
        check(uri, table);
    }

    static void check(Uri uri, String table, String selection) {
        check(uri, table);
    }

    static void check(Uri uri, String table, ContentValues values, String selection) {
        check(uri, table);
    }

    private static void check(Uri uri, String table) {
        if (!("/" + table).equals(uri.getPath()))
            throw new IllegalArgumentException("Not the " + table + " table: " + uri);
    }
}
