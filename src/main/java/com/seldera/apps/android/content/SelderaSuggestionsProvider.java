/*
 * Stores recent search queries using the framework's recent-suggestions provider.
 */
package com.seldera.apps.android.content;

import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;

public class SelderaSuggestionsProvider extends SearchRecentSuggestionsProvider {

    private static final String AUTHORITY = "com.seldera.apps.android.content.suggestions.db";

    /**
     * Public URI for the suggestions table. Its authority must match the one given to
     * setupSuggestions.
     */
    public static final Uri suggestionsUri = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "suggestions");

    public SelderaSuggestionsProvider () {
        setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
    }
}
