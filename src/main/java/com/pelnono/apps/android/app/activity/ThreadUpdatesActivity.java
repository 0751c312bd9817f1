/*
 * Shows updates for one thread. It reads the thread id and thread type id from the intent into
 * fragment arguments, and finishes straight away when the intent carries no extras. After
 * recreation the fragment is found by tag.
 */
package com.pelnono.apps.android.app.activity;

import analytics.AnalyticsScreens;

import app.headertab.HeaderTabActivity;

import app.settings.ThreadUpdatesFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

public class ThreadUpdatesActivity extends HeaderTabActivity {

    public ThreadUpdatesFragment threadUpdatesFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();

            if (args != null) {
                // Both ids default to -1 when their extra is missing but other extras exist.
                long threadId = args.getLong("com.seldera.apps.android.extra:thread_id", -1L);
                long threadTypeId = args.getLong("com.seldera.apps.android.extra:thread_type_id", -1L);
                ThreadUpdatesFragment fragment = new ThreadUpdatesFragment();
                // The thread id goes into this bundle under "arg:thread_id", and the type id is
                // added beside it.
                Bundle arguments = AnalyticsScreens.bundleWithLong(2, threadId, "arg:thread_id");
                arguments.putLong("arg:thread_type_id", threadTypeId);
                fragment.setArguments(arguments);
                threadUpdatesFragment = fragment;

                FragmentTransaction ft = fm.beginTransaction();
                ft.add(
                        R.id.content,
                        threadUpdatesFragment,
                        "ThreadUpdatesFragment"
                );
                ft.commit();
            } else {
                // Without extras there is nothing to show, so the activity closes.
                finish();
            }
        } else {
            threadUpdatesFragment = (ThreadUpdatesFragment) fm.findFragmentByTag("ThreadUpdatesFragment");
        }
    }
}
