/*
 * Shows how many users, threads and comments are cached, and wires up the clear-database and
 * clear-image actions. onCreate finds the count preferences and attaches click handlers to the two
 * action entries. onActivityCreated puts a loading summary on each count preference and restarts
 * the count loader. onCreateLoader maps each of the three loader ids to a StatsLoader or a
 * CacheClearLoader. onLoadFinished then writes plural-aware count summaries on success, or an
 * error summary on failure.
 */
package app.settings2;

import app.analytics.AnalyticsScreens;
import app.ui.threads.AnalyticsScreen;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;

import androidx.loader.app.LoaderManager;

import app.loader.CacheClearLoader;
import app.loader.StatsLoader;
import app.dispatch2.ClearImageCacheClickListener;
import app.dispatch2.Dispatcher;
import app.settings.base.BaseSettingsFragment;

import androidx.loader.content.Loader;

public class CacheSettingsFragment extends BaseSettingsFragment {

    /**
     * Each count preference is null if its key is missing from the inflated XML, which is why
     * every later use is null-checked.
     */
    public Preference commentCountPreference;
    public Preference threadCountPreference;
    public Preference userCountPreference;

    public CacheSettingsFragment() {
    }

    // OCULAR CONTEXT
    @NonNull
    @Override
    public final OcularContext getOcularContext() {
        return getAnalyticsScreen().toOcularContext();
    }

    // ANALYTICS
    @NonNull
    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.of("screen_name", "settings_applicationdata");
    }

    // OPTIONS MENU
    @Override
    public final boolean wantsOptionsMenu() {
        return false;
    }

    // LIFECYCLE METHODS
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lookups happen after super.onCreate, since the base class is expected to inflate the
        // hierarchy through onCreatePreferences before these keys can be found.
        userCountPreference = this.findPreference(this.getString(R.string.preferences_cache_user_count_key));
        threadCountPreference = this.findPreference(this.getString(R.string.preferences_cache_thread_count_key));
        commentCountPreference = this.findPreference(this.getString(R.string.preferences_cache_comment_count_key));

        // Hide the image count preference.
        final Preference imageCountPreference = this.findPreference(this.getString(R.string.preferences_cache_image_count_key));
        // Unlike the other lookups, this one is not null-checked, so the image count key must
        // exist in preferences_cache.
        imageCountPreference.setVisible(false);


        final Preference databasePreference = this.findPreference(this.getString(R.string.preferences_cache_delete_database_key));
        if (databasePreference != null) {
            // The handler is attached only when the entry exists, so a layout without the delete
            // entry simply has no action.
            databasePreference.setOnPreferenceClickListener(new Dispatcher(this, 15));
        }

        final Preference imagePreference = this.findPreference(this.getString(R.string.preferences_cache_clear_image_key));
        if (imagePreference != null) {
            imagePreference.setOnPreferenceClickListener(new ClearImageCacheClickListener(this, 10));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Titles and summaries are set here rather than in onCreate because they need the attached
        // activity.
        getActivity().setTitle(R.string.preferences_cache);

        // Every count starts as the loading text, so a slow or failed query never leaves a stale
        // number showing.
        final String loadingText = this.getString(R.string.preferences_loading);
        if (userCountPreference != null) {
            userCountPreference.setSummary(loadingText);
        }
        if (threadCountPreference != null) {
            threadCountPreference.setSummary(loadingText);
        }
        if (commentCountPreference != null) {
            commentCountPreference.setSummary(loadingText);
        }
        // restartLoader, not initLoader, is used so the counts are queried again each time the
        // activity is created instead of reusing an earlier result.
        LoaderManager.getInstance(this).restartLoader(R.id.loader_query_database_entry_count, null, loaderCallbacks);

    }
    @Override
    public final void onCreatePreferences() {
        this.setPreferencesFromResource(R.xml.preferences_cache, this.getString(R.string.preferences_cache_key));
    }

    // LOADER CALLBACK
    @Override
    public final int[] getLoaderIds(int pepperActivity) {
        // Each of these ids must also be handled in onCreateLoader and onLoadFinished; any other
        // id falls through to the superclass.
        return new int[] { R.id.loader_query_database_entry_count
                , R.id.loader_clear_database_data, R.id.loader_clear_image_cache };
    }

    @Override
    public final void onLoadFinished(int identifier, Loader loader, int resultCode, Bundle data) {
        switch (identifier) {
            case R.id.loader_query_database_entry_count: {
                // A result code of 1 is taken as success. Any other code skips this block and sets
                // the shared error summary on all three preferences.
                if (resultCode == 1) {
                    final Resources resources = this.getResources();
                    if (userCountPreference != null) {
                        final int userCount = data.getInt("arg:member_count");
                        // getQuantityString picks the plural form from the count and also
                        // substitutes it. With 1 member the singular form shows "1"; with 42 the
                        // plural form shows "42".
                        userCountPreference.setSummary(resources.getQuantityString(R.plurals.preferences_cache_entry_count_summary, userCount, userCount));
                    }
                    if (threadCountPreference != null) {
                        final int threadCount = data.getInt("arg:thread_count");
                        threadCountPreference.setSummary(resources.getQuantityString(R.plurals.preferences_cache_entry_count_summary, threadCount, threadCount));
                    }
                    if (commentCountPreference != null) {
                        final int commentCount = data.getInt("arg:comment_count");
                        commentCountPreference.setSummary(resources.getQuantityString(R.plurals.preferences_cache_entry_count_summary, commentCount, commentCount));
                    }
                    break;
                }

                final String errorText = this.getString(R.string.preferences_error);
                if (userCountPreference != null) {
                    userCountPreference.setSummary(errorText);
                }
                if (threadCountPreference != null) {
                    threadCountPreference.setSummary(errorText);
                }
                if (commentCountPreference != null) {
                    commentCountPreference.setSummary(errorText);
                }
                break;
            }
            // The clear loaders deliver no result to show here, so their completion is
            // deliberately ignored.
            case R.id.loader_clear_database_data:
            case R.id.loader_clear_image_cache:
                break;

            default:
                super.onLoadFinished(identifier, loader, resultCode, data);
                throw null;
        }
    }

    @Override
    public final Loader onCreateLoader(int identifier, Bundle data) {
        switch (identifier) {
            case R.id.loader_query_database_entry_count:
                // The same StatsLoader and CacheClearLoader types are reused for different jobs,
                // told apart only by the trailing mode argument: 3 for the count and the database
                // clear, 4 for the image clear.
                return new StatsLoader(this.getContext(), data, 3);

            case R.id.loader_clear_database_data:
                return new CacheClearLoader(this.getContext(), data, 3);

            case R.id.loader_clear_image_cache:
                return new CacheClearLoader(this.getContext(), data, 4);
        }

        super.onCreateLoader(identifier, data);
        throw null;
    }
}
