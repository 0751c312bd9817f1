/*
 * Opens the report form for a thread: the thread id and thread type id from the launch extras go
 * into the arguments of a ReportThreadFragment added on first creation, and each resume records
 * the thread_report screen.
 */
package com.pelnono.apps.android.app.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldera.apps.android.R;

import base.ThreadActivity;

import common.ThreadArguments;

import fragments.ReportThreadFragment;

import tracking.ScreenTracker;

/**
 * Activity that displays the report thread form.
 */
public class ReportThreadActivity extends ThreadActivity {

    // region Constants

    public static final int DEFAULT_INDEX = 0;

    /**
     * Either id missing from the extras reads as -1 and is passed on unchanged.
     */
    private static final long DEFAULT_VALUE = -1;

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading parameters from the intent
        final Bundle extras = getIntent().getExtras();
        // Checked on every creation; without extras the activity finishes.
        if (extras != null) {
            final long threadId = extras.getLong("com.seldera.apps.android.extra:thread_id", DEFAULT_VALUE);
            final long threadTypeId = extras.getLong("com.seldera.apps.android.extra:thread_type_id", DEFAULT_VALUE);

            // Only the first creation adds the fragment; on recreation the fragment manager brings
            // back the one it holds, so adding again would duplicate it.
            if (savedInstanceState == null) {
                // New instance
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                final Fragment fragment = new ReportThreadFragment();
                final Bundle fragmentExtras = ThreadArguments.create(2, "arg:thread_id", threadId);
                fragmentExtras.putLong("arg:thread_type_id", threadTypeId);
                fragment.setArguments(fragmentExtras);

                transaction.add(R.id.content, fragment, "ReportThreadFragment");
                transaction.commit();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        // The screen is tracked on every resume.
        super.onResume();

        // Track Screen
        ScreenTracker.trackScreen(this, "thread_report");
    }

    // endregion
}
