/*
 * Shows a list of countries to pick from and returns the pick to the hosting activity.
 * onActivityCreated marks the current selection in the adapter and starts the top-countries query.
 * When that query finishes, its cursor goes to the adapter and the query for the remaining
 * countries starts. If the top query came back empty, a sync loader is also started. The
 * remaining-countries cursor is swapped into the same adapter. The selection lives in two fields
 * that survive recreation through the saved state, and setSelectedCountry ends the flow by setting
 * the activity result and finishing the activity.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.CountrySelectionActivity;
import com.seldera.apps.android.widget.EmptyView;

import app.analytics.AnalyticsScreens;
import app.content.editor.RecyclerLoaderFragment;
import app.database.ColumnCursorLoader;
import app.dispatch2.Dispatcher;
import app.feed.adapters.CountryListAdapter;
import app.feed.adapters.CountrySelectionView;
import app.loader.CacheClearLoader;
import app.startup.ContentUris;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;

public class CountrySelectionFragment
        extends RecyclerLoaderFragment<RecyclerView, CountryListAdapter>
        implements CountrySelectionView {


    /**
     * Returned by getScreenTracker; nothing in this class assigns it, so it holds whatever is set
     * from outside.
     */
    public Dispatcher screenTracker;

    /**
     * ISO code of the chosen country; an empty or null value selects the adapter's "no country"
     * entry instead.
     */
    public String selectedCountryIso;
    /**
     * Display name of the chosen country; it is null on a fresh start until setSelectedCountry or
     * a restore fills it.
     */
    public String selectedCountryName;

    /** The list's adapter, made with the view. */
    public CountryListAdapter adapter;

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter exists only from here on, so onActivityCreated and onLoadFinished, which
        // both dereference it, depend on this having run first.
        setAdapter(adapter = new CountryListAdapter(this));
    }

    @Override
    public final void onListReady(RecyclerView listView) {

    }

    @Override
    public final void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public final int getErrorEmptyType() {
        // Picks the error variant of the empty view for failed loads.
        return EmptyView.ERROR;
    }

    @Override
    public final AnalyticsScreen getScreen() {
        // Analytics screen name reported for this list.
        return AnalyticsScreens.of("screen_name", "deal_post_countries");
    }

    @Override
    public final void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Only the two cursor loaders are handled here; any other ID falls through to the
        // superclass.
        switch (loader.getId()) {
            case R.id.loader_query_countries_top:
                // Skips the full rebind when the loader delivers the same cursor object again.
                if (cursor != adapter.countryCursor) {
                    adapter.countryCursor = cursor;
                    adapter.notifyDataSetChanged();
                }
                // initLoader reuses an existing loader with this ID, so a repeated top-countries
                // delivery does not restart the remaining-countries query.
                LoaderManager.getInstance(this).initLoader(R.id.loader_query_countries, null, this);
                // nothing stored locally yet: fetch the countries
                if (cursor != null && cursor.getCount() == 0) {
                    // This goes through loaderCallbacks rather than this, so its lifecycle runs
                    // through createLoader, attachLoader and restartLoader below. A null cursor
                    // does not start it; only a non-null cursor with zero rows does.
                    LoaderManager.getInstance(this).initLoader(R.id.loader_get_countries, null, this.loaderCallbacks);
                }
                break;

            case R.id.loader_query_countries:
                // The remaining countries go in through swapCursor, unlike the top list, which is
                // assigned to countryCursor directly.
                adapter.swapCursor(cursor);
                break;

            default:
                super.onLoadFinished(loader, cursor);
        }
    }

    @Override
    public final int[] getLoaderIds(int state) {
        // Only the sync loader is reported, whatever the state argument is.
        return new int[]{R.id.loader_get_countries};
    }

    public final Dispatcher getScreenTracker() {
        return screenTracker;
    }

    @Override
    public final void restartLoader(int loaderId, app.base.Loader loader, int loaderState, Bundle bundle) {
        switch (loaderId) {
            case R.id.loader_get_countries:
                // States 1 and 2 end with no further action; every other state is passed to
                // ErrorHandler together with this screen.
                switch (loaderState) {
                    case 1:
                    case 2:
                        return;

                    default:
                        ErrorHandler.handleError(this, loaderState, bundle, requireScreen());
                        return;
                }

            default:
                super.restartLoader(loaderId, loader, loaderState, bundle);
        }
    }

    @Override
    public final void attachLoader(int loaderId, app.base.Loader loader) {
        switch (loaderId) {
            case R.id.loader_get_countries:
                // The sync loader has no attach step here.
                return;

            default:
                super.attachLoader(loaderId, loader);
        }
    }

    @Override
    public final app.base.Loader createLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_get_countries:
                // the configuration sync again, which stores its countries
                return new CacheClearLoader(getContext(), args, 0);

            default:
                return super.createLoader(loaderId, args);
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_query_countries_top:
                // Top rows only (is_top = 1), in ascending list order; the is_top DESC key changes
                // nothing inside this filter. For example, rows with order 3, 1, 2 come back as 1,
                // 2, 3.
                return new ColumnCursorLoader(getContext(), ContentUris.COUNTRY_LISTS, new String[]{
                        "country_lists_order",
                        "countries_iso",
                        "countries_name",
                        "country_lists_is_top"
                }, "country_lists_is_top = 1", null, "country_lists_is_top DESC, country_lists_order ASC");

            case R.id.loader_query_countries:
                // Same table and ordering for the non-top rows (is_top = 0). The columns are
                // listed in a different order than in the top query, so column indexes differ
                // between the two cursors.
                return new ColumnCursorLoader(getContext(), ContentUris.COUNTRY_LISTS, new String[]{
                        "countries_iso",
                        "countries_name",
                        "country_lists_is_top",
                        "country_lists_order"
                }, "country_lists_is_top = 0", null, "country_lists_is_top DESC, country_lists_order ASC");

            default:
                return super.onCreateLoader(loaderId, args);
        }
    }

    @Override
    public final void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Both cursor loaders return without touching the adapter, so it keeps its last cursors
        // after a reset.
        switch (loader.getId()) {
            case R.id.loader_query_countries:
            case R.id.loader_query_countries_top:
                return;

            default:
                super.onLoaderReset(loader);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start takes the ISO code from the arguments with no name yet. A restore takes
        // both from the saved state keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            final Bundle arguments = getArguments();
            // Requires arguments holding "arg:iso"; with no arguments set, getArguments() returns
            // null and this line throws.
            selectedCountryIso = arguments.getString("arg:iso");
            selectedCountryName = null;
        } else {
            selectedCountryIso = savedInstanceState.getString("state:selected_country_iso");
            selectedCountryName = savedInstanceState.getString("state:selected_country_name");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the same marking as setSelectedCountry but returns no result; it is done here
        // because the adapter only exists after onViewCreated.
        CountryListAdapter countryListAdapter = this.adapter;
        String iso = this.selectedCountryIso;
        // mark the selected country; the "no country" entry is selected when there is none
        countryListAdapter.topCountryBinder.iso = iso;
        countryListAdapter.noCountryBinder.selected = TextUtils.isEmpty(iso);
        countryListAdapter.notifyDataSetChanged();
        // Starting the top-countries query is what sets off the whole loading chain in
        // onLoadFinished.
        LoaderManager.getInstance(this).initLoader(R.id.loader_query_countries_top, null, this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recyclerview_with_margins, container, false);
    }


    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("state:selected_country_iso", this.selectedCountryIso);
        outState.putString("state:selected_country_name", this.selectedCountryName);
    }

    /**
     * Records the pick, refreshes the selection marks, then returns the result to the hosting
     * activity and finishes it. An empty iso selects the "no country" entry.
     */
    public final void setSelectedCountry(String iso, String name) {
        this.selectedCountryIso = iso;
        this.selectedCountryName = name;
        CountryListAdapter countryListAdapter = this.adapter;
        countryListAdapter.topCountryBinder.iso = iso;
        countryListAdapter.noCountryBinder.selected = TextUtils.isEmpty(iso);
        countryListAdapter.notifyDataSetChanged();
        // The cast requires a CountrySelectionActivity host, or it throws ClassCastException. When
        // the fragment is detached, getActivity() is null and only the local state changes.
        CountrySelectionActivity activity = (CountrySelectionActivity) getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            // The result values are read from the activity's countrySelectionFragment field and
            // sent under these two extra keys.
            intent.putExtra("com.seldera.apps.android.extra:selected_country_iso", activity.countrySelectionFragment.selectedCountryIso);
            intent.putExtra("com.seldera.apps.android.extra:selected_country_name", activity.countrySelectionFragment.selectedCountryName);
            // RESULT_OK with the extras reaches the caller once the activity finishes.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
