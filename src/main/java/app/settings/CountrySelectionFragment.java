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

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.CountrySelectionActivity;
import com.pelnono.apps.android.widget.EmptyView;

import app.analytics.AnalyticsScreens;
import app.content.editor.RecyclerLoaderFragment;
import app.database.ColumnCursorLoader;
import app.di.ContextAware;
import app.dispatch2.ClearImageCacheClickListener;
import app.dispatch2.Dispatcher;
import app.feed.adapters.CountryListAdapter;
import app.feed.adapters.CountrySelectionView;
import app.inject.BundleExtras;
import app.loader.StatsLoader;
import app.loader.core.ApiLoader;
import app.loading.Loader;
import app.startup.ContentUris;
import app.startup.ErrorHandler;
import app.bridge.LoaderManager;
import app.ui.threads.AnalyticsScreen;

/**
 * Country picker. "Top" countries are loaded first, then the remaining ones. The list is fetched
 * from the API only when nothing is stored locally.
 */
public class CountrySelectionFragment
        extends RecyclerLoaderFragment<RecyclerView, CountryListAdapter>
        implements CountrySelectionView, ContextAware {


    public Dispatcher screenTracker;

    public String selectedCountryIso;
    public String selectedCountryName;
    public ClearImageCacheClickListener loaderListener;

    @Override
    public final void C0(View view, Bundle savedInstanceState) {
        super.C0(view, savedInstanceState);
        setAdapter(adapter = new CountryListAdapter(this));
    }

    @Override
    public final void onListCreated(RecyclerView listView) {

    }

    @Override
    public final void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public final EmptyView.Type getEmptyViewType() {
        return EmptyView.Type.UNKNOWN_ERROR;
    }

    @Override
    public final AnalyticsScreen getTrackingScreen() {
        return AnalyticsScreens.of("screen_name", "deal_post_countries");
    }

    @Override
    public final void onLoadFinished(Loader loader, Cursor cursor) {
        switch (loader.id) {
            case R.id.loader_query_countries_top:
                // The identity check avoids a needless full refresh when the loader delivers the
                // same cursor again.
                if (cursor != adapter.topCursor) {
                    adapter.topCursor = cursor;
                    adapter.notifyDataSetChanged();
                }
                // The full list query starts only after the top query has finished, so the two
                // loads always run in that order.
                LoaderManager.of(this).startLoader(R.id.loader_query_countries, null, this);
                // nothing stored locally yet: fetch the countries
                if (cursor != null && cursor.getCount() == 0) {
                    LoaderManager.of(this).startLoader(R.id.loader_get_countries, null, this.loaderCallbacks);
                }
                break;

            case R.id.loader_query_countries:
                adapter.swapCursor(cursor);
                break;

            default:
                super.onLoadFinished(loader, cursor);
        }
    }

    @Override
    public final int[] getLoaderIds(int state) {
        // Only the API fetch is a managed loader. The two cursor queries are started directly
        // through LoaderManager.
        return new int[]{R.id.loader_get_countries};
    }

    @Override
    public final Dispatcher getScreenTracker() {
        return screenTracker;
    }

    @Override
    public final void restartLoader(int loaderId, ApiLoader loader, int loaderState, Bundle bundle) {
        switch (loaderId) {
            case R.id.loader_get_countries:
                switch (loaderState) {
                    // States 1 and 2 need no UI reaction. Every other state goes to ErrorHandler.
                    case 1:
                    case 2:
                        return;

                    default:
                        ErrorHandler.handle(this, loaderState, bundle, R());
                        return;
                }

            default:
                super.restartLoader(loaderId, loader, loaderState, bundle);
        }
    }

    @Override
    public final void attachLoader(int loaderId, ApiLoader loader) {
        switch (loaderId) {
            case R.id.loader_get_countries:
                // The fetch has no UI to attach. New rows reach the screen through the cursor
                // queries.
                return;

            default:
                super.attachLoader(loaderId, loader);
        }
    }

    @Override
    public final ApiLoader createLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_get_countries:
                StatsLoader loader = new StatsLoader(getContext(), args, 1);
                loader.task = this.loaderListener;
                return loader;

            default:
                return super.createLoader(loaderId, args);
        }
    }

    @Override
    public final Loader createCursorLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_query_countries_top:
                // is_top = 1 here and is_top = 0 below keep the two lists disjoint. The "is_top
                // DESC" sort key is therefore constant within each query, and order alone decides
                // the sequence.
                return new ColumnCursorLoader(getContext(), ContentUris.COUNTRY_LISTS, new String[]{
                        "country_lists_order",
                        "countries_iso",
                        "countries_name",
                        "country_lists_is_top"
                }, "country_lists_is_top = 1", null, "country_lists_is_top DESC, country_lists_order ASC");

            case R.id.loader_query_countries:
                return new ColumnCursorLoader(getContext(), ContentUris.COUNTRY_LISTS, new String[]{
                        "countries_iso",
                        "countries_name",
                        "country_lists_is_top",
                        "country_lists_order"
                }, "country_lists_is_top = 0", null, "country_lists_is_top DESC, country_lists_order ASC");

            default:
                return super.createCursorLoader(loaderId, args);
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        switch (loader.id) {
            case R.id.loader_query_countries:
            // Resets leave the adapter's cursors untouched instead of passing them to the
            // superclass.
            case R.id.loader_query_countries_top:
                return;

            default:
                super.onLoaderReset(loader);
        }
    }


    @Override
    public final void o0(Context context) {

        // Fields are injected before the superclass attach step runs.
        BundleExtras.inject(this);
        super.o0(context);
    }

    @Override
    public final void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);
        // A fresh start takes the ISO code from the arguments with no name yet. A restore takes
        // both from the saved state keys written in z0.
        if (savedInstanceState == null) {
            final Bundle arguments = H;
            selectedCountryIso = arguments.getString("arg:iso");
            selectedCountryName = null;
        } else {
            selectedCountryIso = savedInstanceState.getString("state:selected_country_iso");
            selectedCountryName = savedInstanceState.getString("state:selected_country_name");
        }
    }

    @Override
    public final void m0(Bundle savedInstanceState) {
        super.m0(savedInstanceState);
        CountryListAdapter countryListAdapter = this.adapter;
        String iso = this.selectedCountryIso;
        // mark the selected country; the "no country" entry is selected when there is none
        countryListAdapter.selectedCountry.iso = iso;
        countryListAdapter.noCountryItem.selected = TextUtils.isEmpty(iso);
        countryListAdapter.notifyDataSetChanged();
        // Starts the top query. Its completion chains the full list query and, if needed, the
        // fetch.
        LoaderManager.of(this).startLoader(R.id.loader_query_countries_top, null, this);
    }

    @Override
    public final View r0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview_with_margins, container, false);
    }


    @Override
    public final void z0(Bundle outState) {
        super.z0(outState);
        // These keys must match the ones read back in p0.
        outState.putString("state:selected_country_iso", this.selectedCountryIso);
        outState.putString("state:selected_country_name", this.selectedCountryName);
    }

    /**
     * Updates the adapter's selection, then returns the choice as an OK result and closes the
     * activity.
     */
    public final void setSelectedCountry(String iso, String name) {
        this.selectedCountryIso = iso;
        this.selectedCountryName = name;
        CountryListAdapter countryListAdapter = this.adapter;
        countryListAdapter.selectedCountry.iso = iso;
        countryListAdapter.noCountryItem.selected = TextUtils.isEmpty(iso);
        countryListAdapter.notifyDataSetChanged();
        CountrySelectionActivity activity = (CountrySelectionActivity) W();
        // When the cast result is null, only the adapter is updated and no result is delivered.
        if (activity != null) {
            Intent intent = new Intent();
            // The extras are read through the activity's countrySelectionFragment field, not from
            // the iso and name parameters.
            intent.putExtra("com.seldera.apps.android.extra:selected_country_iso", activity.countrySelectionFragment.selectedCountryIso);
            intent.putExtra("com.seldera.apps.android.extra:selected_country_name", activity.countrySelectionFragment.selectedCountryName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
