/*
 * Shows counts of locally stored data and offers deletion actions, driven by the four loaders that
 * getLoaderIds lists and createLoader maps to loader classes. onCreatePreferences caches six
 * summary preferences. onActivityCreated fills them with the loading text and starts the count
 * loader through reloadCounts, then wires three delete entries to click listeners. onLoaderResult
 * writes the counts into those summaries as plural strings, or writes an error text when the
 * result code is not 1. While the fragment is resumed, cacheObserver is registered on the deals
 * table URI and the search suggestions URI, and it is removed in onPause.
 */
package com.seldera.apps.android.preference;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import com.seldera.apps.android.R;
import com.seldera.apps.android.analytics.ActivityTracker;
import com.seldera.apps.android.content.SelderaSuggestionsProvider;
import com.seldera.apps.android.content.loader.ClearImageCacheLoader;
import com.seldera.apps.android.content.loader.DatabaseEntryCountLoader;
import com.seldera.apps.android.content.loader.DeleteDatabaseLoader;
import com.seldera.apps.android.content.loader.DeleteSearchHistoryLoader;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.DealsTable;
import com.seldera.apps.android.preference.base.LoaderPreferenceFragment;
import decoration.DividerDecoration;

public class CachePreferenceFragment extends LoaderPreferenceFragment {
    /**
     * Summary targets set in onCreatePreferences; findPreference returns null for a key missing
     * from the XML, and setSummaries checks each one for null.
     */
    private Preference memberCountPreference;
    private Preference dealCountPreference;
    private Preference commentCountPreference;
    private Preference searchHistoryCountPreference;
    private Preference privateMessageCountPreference;
    private Preference imageCachePreference;

    /**
     * Built in onActivityCreated, which runs before onResume registers it, so registration does
     * not receive null.
     */
    private CacheContentObserver cacheObserver;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, final String rootKey) {
        // PreferenceFragmentCompat calls this from onCreate, before onActivityCreated, so the six
        // fields are assigned by the time reloadCounts first runs.
        setPreferencesFromResource(R.xml.preferences_cache_older, rootKey);

        memberCountPreference = findPreference("member_count");
        dealCountPreference = findPreference("deal_count");
        commentCountPreference = findPreference("comment_count");
        searchHistoryCountPreference = findPreference("search_history_count");
        privateMessageCountPreference = findPreference("private_message_count");
        imageCachePreference = findPreference("image_cache_count");
    }

    @Override
    public final RecyclerView onCreateRecyclerView(LayoutInflater inflater,
                                ViewGroup parent,
                                Bundle savedInstanceState) {
        RecyclerView list = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        list.addItemDecoration(new DividerDecoration(getContext()));

        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.pref_cache_title);

        cacheObserver = new CacheContentObserver(this);
        // reloadCounts runs after cacheObserver is built and before the click listeners are
        // attached, replacing every summary with the loading text at once.
        reloadCounts();

        findPreference("delete_database").setOnPreferenceClickListener(new DeleteDatabaseListener(this));
        findPreference("delete_image_cache").setOnPreferenceClickListener(new DeleteImageCacheListener(this));
        findPreference("delete_search_history").setOnPreferenceClickListener(new DeleteSearchHistoryListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.startTracking(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ContentResolver contentResolver = getContext().getContentResolver();
        // With notifyForDescendants false, only notifications for these exact URIs reach the
        // observer; changes notified on URIs beneath them, such as a single row's URI, are not
        // delivered.
        contentResolver.registerContentObserver(DealsTable.CONTENT_URI, false,
                                                cacheObserver);
        contentResolver.registerContentObserver(SelderaSuggestionsProvider.suggestionsUri, false,
                                                cacheObserver);
    }

    @Override
    public void onPause() {
        // One call removes both registrations because the same observer object was registered for
        // both URIs; it runs before super.onPause.
        getContext().getContentResolver().unregisterContentObserver(cacheObserver);
        super.onPause();
    }

    @Override
    protected final BaseLoader createLoader(final int id, final Bundle args) {
        BaseLoader loader;

        // Maps each id from getLoaderIds to its loader, passing args through unchanged; any other
        // id throws IllegalArgumentException.
        if (id == R.id.loader_database_entry_count)
            loader = new DatabaseEntryCountLoader(getContext(), args);
        else if (id == R.id.loader_delete_database)
            loader = new DeleteDatabaseLoader(getContext(), args);
        else if (id == R.id.loader_delete_search_history)
            loader = new DeleteSearchHistoryLoader(getContext(), args);
        else if (id == R.id.loader_clear_image_cache)
            loader = new ClearImageCacheLoader(getContext(), args);
        else
            throw new IllegalArgumentException("Unknown loader id: " + id);

        return loader;
    }

    @Override
    protected final void onLoaderResult(final int id, final int resultCode, final Bundle result) {
        // Results of the delete-database and delete-search-history loaders change no summary here.
        // A result of the image cache loader calls reloadCounts, the only result branch that
        // refreshes counts. An unknown id throws.
        if (id == R.id.loader_database_entry_count) {
            // Result code 1 is the only success case; any other code replaces all six summaries
            // with the error text through setSummaries.
            if (resultCode == 1) {
                Resources resources = getResources();
                int count;

                // Each count is passed to getQuantityString twice: once to pick the plural form
                // and once as the format argument. For example, 1 uses the resource's "one" form
                // with 1 filled in, while 0 or 5 use the "other" form in English.
                count = result.getInt("arg:member_count");
                memberCountPreference.setSummary(
                    resources.getQuantityString(R.plurals.pref_database_count_summary, count, count));
                count = result.getInt("arg:deal_count");
                dealCountPreference.setSummary(
                    resources.getQuantityString(R.plurals.pref_database_count_summary, count, count));
                count = result.getInt("arg:comment_count");
                commentCountPreference.setSummary(
                    resources.getQuantityString(R.plurals.pref_database_count_summary, count, count));
                count = result.getInt("arg:search_entry_count");
                searchHistoryCountPreference.setSummary(
                    resources.getQuantityString(R.plurals.pref_database_count_summary, count, count));
                count = result.getInt("arg:private_message_count");
                int threadCount = result.getInt("arg:private_message_thread_count");

                // The private message summary joins the message-count string and the thread-count
                // string directly, with nothing inserted between them.
                privateMessageCountPreference.setSummary(resources.getQuantityString(
                    R.plurals.pref_private_message_count_summary, count, count) +
                                                resources.getQuantityString(
                                                    R.plurals.pref_private_message_thread_count_summary,
                                                    threadCount, threadCount));
                count = result.getInt("arg:image_cache_count");
                imageCachePreference.setSummary(
                    getResources().getQuantityString(R.plurals.pref_image_count_summary, count, count));
            } else {
                setSummaries(getString(R.string.pref_error));
            }
        } else if (id == R.id.loader_delete_database || id == R.id.loader_delete_search_history)
            ;// Nothing to do
        else if (id == R.id.loader_clear_image_cache)
            reloadCounts();
        else
            throw new IllegalArgumentException("Unknown loader id: " + id);
    }

    @Override
    protected final void onLoaderReset(final int id) {

    }

    @Override
    protected final int[] getLoaderIds() {
        // Lists exactly the four ids that createLoader and onLoaderResult handle.
        return new int[] {
            R.id.loader_database_entry_count, R.id.loader_delete_database,
            R.id.loader_delete_search_history, R.id.loader_clear_image_cache
        };
    }

    /**
     * Called from onActivityCreated and after the image cache is cleared; the count loader is
     * started with null args through the inherited loaderCallbacks.
     */
    final void reloadCounts() {
        setSummaries(getString(R.string.pref_loading));
        LoaderManager.getInstance(this).initLoader(R.id.loader_database_entry_count, null, loaderCallbacks);
    }

    /**
     * Each field is checked because it stays null when its key is absent. Only the private message
     * summary gets a trailing newline, so its text differs from the other five.
     */
    private void setSummaries(final String value) {
        if (memberCountPreference != null)
            memberCountPreference.setSummary(value);
        if (dealCountPreference != null)
            dealCountPreference.setSummary(value);
        if (commentCountPreference != null)
            commentCountPreference.setSummary(value);
        if (searchHistoryCountPreference != null)
            searchHistoryCountPreference.setSummary(value);
        if (privateMessageCountPreference != null)
            privateMessageCountPreference.setSummary(value + "\n");
        if (imageCachePreference != null)
            imageCachePreference.setSummary(value);
    }
}
