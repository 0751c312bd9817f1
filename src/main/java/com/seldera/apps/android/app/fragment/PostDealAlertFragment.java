package com.seldera.apps.android.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The older deal alert form. Arguments:
 * "arg:alert_id" : long, the alert to edit, -1 for a new one
 */
public class PostDealAlertFragment extends Fragment {

    public static PostDealAlertFragment newInstance(final long alertId) {
        final PostDealAlertFragment fragment = new PostDealAlertFragment();
        final Bundle args = new Bundle();
        args.putLong("arg:alert_id", alertId);
        fragment.setArguments(args);
        return fragment;
    }
}
