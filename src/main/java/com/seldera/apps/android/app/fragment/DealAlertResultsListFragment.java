package com.seldera.apps.android.app.fragment;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.seldera.apps.android.R;

/**
 * The deals found for one deal alert: the titles of the server's newest deals that match the
 * alert's keyword. Arguments:
 * "arg:alert_id" : long, the alert shown first (-1 for none)
 */
public class DealAlertResultsListFragment extends ThreadTitlesFragment {

    private long alertId = -1;

    public static DealAlertResultsListFragment newInstance(final long alertId) {
        final DealAlertResultsListFragment fragment = new DealAlertResultsListFragment();
        final Bundle args = new Bundle(1);
        args.putLong("arg:alert_id", alertId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.deal_alert_results_empty));
        setAlertId(requireArguments().getLong("arg:alert_id", -1));
    }

    /** Shows the deals of another alert; the same alert, or none, keeps the list. */
    public final void setAlertId(final long alertId) {
        if (alertId != -1 && (alertId != this.alertId || getListAdapter() == null) && getView() != null) {
            this.alertId = alertId;
            final Bundle args = new Bundle(1);
            args.putLong("arg:alert_id", alertId);
            LoaderManager.getInstance(this).restartLoader(R.id.loader_deal_alert_results, args, this);
        }
    }
}
