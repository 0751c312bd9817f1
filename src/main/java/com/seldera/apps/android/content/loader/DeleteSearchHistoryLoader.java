/*
 * Clears the stored queries of the search suggestions provider from a background loader and
 * reports the status in the inherited resultBundle.
 */
package com.seldera.apps.android.content.loader;

import android.content.Context;
import android.os.Bundle;

import com.seldera.apps.android.content.SelderaSuggestionsProvider;
import com.seldera.apps.android.content.loader.base.BaseLoader;

/** Deletes the saved searches that the search field suggests (SelderaSuggestionsProvider). */
public final class DeleteSearchHistoryLoader extends BaseLoader {

    public DeleteSearchHistoryLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public Object loadInBackground() {
        // A null selection deletes every row under suggestionsUri. The deleted count is ignored,
        // and the status is always 1 because a failure throws out of loadInBackground before
        // reaching it.
        context.getContentResolver().delete(SelderaSuggestionsProvider.suggestionsUri, null, null);
        resultBundle.putInt("arg:status", 1);
        return resultBundle;
    }
}
