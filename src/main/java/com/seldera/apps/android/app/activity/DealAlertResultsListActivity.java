/*
 * Shows the deals for one alert under a toolbar spinner that lists every alert row from
 * DealAlertsTable. A cursor loader feeds the spinner adapter. A separate request loader running
 * GetDealAlertsLoader starts on first creation and is restarted from the refresh menu item. The
 * alert id from the intent is held in pendingSpinnerId until a loaded cursor contains it, and is
 * then selected. Each spinner selection passes the chosen id to the hosted fragment through
 * setAlertId.
 */
package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseLoaderActivity;
import com.seldera.apps.android.app.fragment.DealAlertResultsListFragment;
import com.seldera.apps.android.content.loader.GetDealAlertsLoader;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.DealAlertsTable;

/**
 * An activity representing a list of deals for an alert.
 */
public class DealAlertResultsListActivity extends BaseLoaderActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemSelectedListener {

    /** The fragment. */
    private DealAlertResultsListFragment fragment;

    /** The spinner. */
    public Spinner spinner;

    /** The adapter for the spinner. */
    public DealAlertSpinnerAdapter adapter;

    /** The spinner id to select once the alerts are loaded. */
    public long pendingSpinnerId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* add fragments */
        final FragmentManager fM = getSupportFragmentManager();
        // On first creation the fragment is built from the intent's alert id; after recreation the
        // FragmentManager already holds it, so it is only looked up by its tag.
        if (savedInstanceState == null) {
            /* get args */
            pendingSpinnerId = getIntent().getLongExtra("extra:alert_id", -1);
            fragment = DealAlertResultsListFragment.newInstance(pendingSpinnerId);

            fM.beginTransaction().add(R.id.content, fragment, "DealAlertResultsListFragment").commit();
        } else {
            fragment = (DealAlertResultsListFragment) fM.findFragmentByTag("DealAlertResultsListFragment");
        }

        final Context context = getBaseContext();
        /* set the alert colors */
        int colorAlert = ContextCompat.getColor(context, R.color.tabs_notifications_alert);
        int colorAlertDark = ContextCompat.getColor(context, R.color.tabs_notifications_alert_dark);
        // The action bar gets the alert color and the status bar its darker variant on every
        // creation, including after recreation.
        final ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(colorAlert));
        }

        setStatusBarColor(colorAlertDark);

        /* custom view */
        View v = LayoutInflater.from(this).inflate(R.layout.toolbar_spinner, toolbar, false);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        // The inflated spinner layout is added to the toolbar to fill its full width and height.
        toolbar.addView(v, params);
        spinner = (Spinner) v.findViewById(R.id.toolbar_spinner);
        // resetSpinner runs before any adapter is attached; the real selection is applied later in
        // onLoadFinished.
        resetSpinner();
        /* config spinner adapter */
        adapter = new DealAlertSpinnerAdapter(getLayoutInflater());
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // After recreation the pending alert id comes from saved state rather than the intent, so
        // an alert that has not yet appeared in a loaded cursor can still be selected later.
        if (savedInstanceState == null) {
            /* apply the alert color */
            setPrimaryColor(colorAlert);
        } else {
            /* fetch the spinner id to sync to if needed */
            pendingSpinnerId = savedInstanceState.getLong("state:spinner_id_to_select", -1);
        }

        /* load the deal alerts */
        LoaderManager lM = getSupportLoaderManager();
        // The cursor loader is initialised on every creation, while the request loader is
        // initialised only on first creation; the refresh menu item restarts it.
        lM.initLoader(R.id.loader_deal_alerts, null, this);
        /* get deal alerts only when the Activity is created for the first time */
        if (savedInstanceState == null) {
            lM.initLoader(R.id.loader_get_deal_alerts, null, requestLoaderCallbacks);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pendingSpinnerId is saved so onCreate can keep waiting for the alert after recreation;
        // it is already -1 once a selection has been applied.
        super.onSaveInstanceState(outState);

        /* save the spinner id to sync to if needed */
        outState.putLong("state:spinner_id_to_select", pendingSpinnerId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_deals_list_alert, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh_deal_alerts:
                // restartLoader discards any previous run of the request loader and starts
                // GetDealAlertsLoader again.
                getSupportLoaderManager().restartLoader(R.id.loader_get_deal_alerts, null, requestLoaderCallbacks);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reset the spinner to its first item.
     */
    public final void resetSpinner() {
        if (spinner != null) {
            spinner.setSelection(0);
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {
        switch (loaderId) {
            case R.id.loader_deal_alerts:
                // Loads the id, caption and enabled columns of every alert, ordered by _id, for
                // the spinner adapter.
                String[] projection = new String[]{"_id", "alert_caption", "enabled"};
                return new CursorLoader(getBaseContext(), DealAlertsTable.CONTENT_URI, projection, null, null, "_id");
            default:
                throw new IllegalArgumentException("Unknown loader id " + loaderId);
        }
    }

    @Override
    public final void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        switch (loader.getId()) {
            case R.id.loader_deal_alerts:
                /* load data */
                adapter.swapCursor(data);
                // A pending alert id is selected as soon as the adapter finds its position. If
                // getPositionForId returns a negative position, e.g. pending id 12 is not yet in
                // the cursor, pendingSpinnerId stays 12 and the next cursor delivery tries again.
                if (pendingSpinnerId != -1 && spinner != null) {
                    int itemPosition = adapter.getPositionForId(pendingSpinnerId);
                    if (itemPosition >= 0) {
                        spinner.setSelection(itemPosition);
                        pendingSpinnerId = -1;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaderReset(final Loader<Cursor> loader) {
        switch (loader.getId()) {
            case R.id.loader_deal_alerts:
                /* unload */
                adapter.swapCursor(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected final BaseLoader onCreateRequestLoader(final int loaderId, final Bundle args) {
        switch (loaderId) {
            case R.id.loader_get_deal_alerts:
                // loader_get_deal_alerts is the only request loader here; any other id throws.
                return new GetDealAlertsLoader(getBaseContext());
            default:
                throw new IllegalArgumentException("Unknown loader id : " + loaderId);
        }
    }

    @Override
    protected final void onRequestLoaderFinished(final int loaderId, final int resultCode) {
        switch (loaderId) {
            case R.id.loader_get_deal_alerts:
                /* nothing to do */
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id : " + loaderId);
        }
    }

    @Override
    protected final void onRequestLoaderReset(final int loaderId) {
        switch (loaderId) {
            case R.id.loader_get_deal_alerts:
                /* nothing to do */
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id : " + loaderId);
        }
    }

    @Override
    protected final int[] getLoaderIds() {
        // Lists the request loader ids this activity handles, matching the single id accepted by
        // onCreateRequestLoader.
        return new int[] { R.id.loader_get_deal_alerts };
    }

    // spinner item listeners
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The id is the one the spinner adapter reports for the selected row, and it becomes the
        // fragment's alert id.
        fragment.setAlertId(id);
        /* set white */
        if (view instanceof LinearLayout) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        /* not used */
    }
}
