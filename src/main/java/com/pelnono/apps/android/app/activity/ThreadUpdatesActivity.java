package com.pelnono.apps.android.app.activity;

import analytics.AnalyticsScreens;

import headertab.HeaderTabActivity;

import app.settings.ThreadUpdatesFragment;

import android.os.Bundle;

import androidx.lifecycle.k_2;

import b2.P_2;
import b2.a_2;

import com.seldera.apps.android.R;

public class ThreadUpdatesActivity extends HeaderTabActivity {

    public ThreadUpdatesFragment threadUpdatesFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        P_2 fm = F();

        // Without extras there is nothing to show, so the activity finishes. Missing ids inside
        // the extras default to -1.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();

            if (args != null) {
                long threadId = args.getLong("com.seldera.apps.android.extra:thread_id", -1L);
                long threadTypeId = args.getLong("com.seldera.apps.android.extra:thread_type_id", -1L);
                ThreadUpdatesFragment fragment = new ThreadUpdatesFragment();
                Bundle arguments = AnalyticsScreens.bundleWithLong(2, threadId, "arg:thread_id");
                arguments.putLong("arg:thread_type_id", threadTypeId);
                fragment.N0(arguments);
                threadUpdatesFragment = fragment;

                a_2 ft = k_2.l(fm, fm);
                ft.g(
                        R.id.content,
                        threadUpdatesFragment,
                        "ThreadUpdatesFragment",
                        1
                );
                ft.e(false);
            } else {
                finish();
            }
        } else {
            // Found by the tag used when the fragment was added.
            threadUpdatesFragment = (ThreadUpdatesFragment) fm.E("ThreadUpdatesFragment");
        }
    }
}
