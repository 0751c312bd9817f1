/*
 * Shows sync settings and applies changes to them to the account returned by
 * AccountUtils.getAccount. onActivityCreated fetches that account and the default
 * SharedPreferences; onResume then registers this fragment as their change listener and onPause
 * unregisters it. On resume, the sync_enable switch is set to match the system's automatic-sync
 * flag for the provider authority. Changes to sync_enable, sync_gap and sync_days are handled in
 * onSharedPreferenceChanged.
 */
package com.seldera.apps.android.preference;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.seldera.apps.android.R;
import com.seldera.apps.android.analytics.ActivityTracker;
import com.seldera.apps.android.tools.AccountUtils;
import decoration.DividerDecoration;

public class SyncPreferenceFragment extends PreferenceFragmentCompat
                                    implements SharedPreferences.OnSharedPreferenceChangeListener {
    Account account;
    private SharedPreferences sharedPreferences;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.pref_sync_title);
        Context context = getActivity().getBaseContext();
        // getAccount adds an anonymous account when none of the app's type exists, so an account
        // is returned even before sign-in.
        account = AccountUtils.getAccount(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, final String rootKey) {
        setPreferencesFromResource(R.xml.preferences_sync, rootKey);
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
    public void onStart() {
        super.onStart();
        ActivityTracker.startTracking(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // The system setting wins: the switch is changed only when it disagrees with
        // getSyncAutomatically, and a switch that already matches is left untouched.
        boolean sync = ContentResolver.getSyncAutomatically(account,
                                                            "com.seldera.apps.android.content.seldera.db");
        SwitchPreferenceCompat prefSync = (SwitchPreferenceCompat) findPreference("sync_enable");
        if (sync != prefSync.isChecked())
            prefSync.setChecked(sync);
    }

    @Override
    public void onPause() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        ActivityTracker.trackPreference(this, preference);
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("sync_enable".equals(key)) {
            //	Disable or enable sync for current account
            boolean sync = sharedPreferences.getBoolean(key, true);
            // Each change starts a new plain thread, and the boolean is read with default true.
            new Thread(new FileCopier(this, sync, sharedPreferences)).start();
        } else if ("sync_gap".equals(key)) {
            // The stored value is a string, and Long.parseLong throws NumberFormatException on
            // non-numeric text. addPeriodicSync takes the period in seconds, so the default 14400
            // means four hours.
            AccountUtils.setSyncPeriod(account, Long.parseLong(sharedPreferences.getString(key, "14400")));
        } else if ("sync_days".equals(key)) {
            // Only a flag is written here; nothing in this class reads clean_database_next_time.
            sharedPreferences.edit().putBoolean("clean_database_next_time", true).apply();
        }
    }

}
