/*
 * Shows the groups linked to a thread in a ThreadGroupsFragment whose arguments carry the thread
 * id and thread type id from the launch extras.
 */
package com.pelnono.apps.android.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldera.apps.android.R;

import base.ThreadActivity;

import common.ThreadArguments;

import fragments.ThreadGroupsFragment;

/**
 * Activity displaying the list of groups associated to the thread.
 */
public class ThreadGroupsActivity extends ThreadActivity {

    // region Constants

    public static final int DEFAULT_INDEX = 0;

    /**
     * Either id missing from the extras reads as -1.
     */
    private static final long DEFAULT_VALUE = -1;

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All work happens on first creation; after recreation the fragment manager brings back
        // the fragment, and the extras are not checked again.
        if (savedInstanceState == null) {
            // Loading parameters from the intent
            final Bundle extras = getIntent().getExtras();
            // Missing extras end the activity, but only on first creation.
            if (extras != null) {
                final long threadId = extras.getLong(
                        "com.seldera.apps.android.extra:thread_id",
                        DEFAULT_VALUE
                );

                final long threadTypeId = extras.getLong(
                        "com.seldera.apps.android.extra:thread_type_id",
                        DEFAULT_VALUE
                );

                // Fragment
                final Fragment fragment = new ThreadGroupsFragment();
                final Bundle fragmentExtras = ThreadArguments.create(2, "arg:thread_id", threadId);
                fragmentExtras.putLong("arg:thread_type_id", threadTypeId);

                fragment.setArguments(fragmentExtras);

                // Transaction
                final FragmentManager fragmentManager = getSupportFragmentManager();
                // Committed in one chained transaction; the tag lets the fragment be found by name
                // later.
                fragmentManager.beginTransaction()
                        .add(R.id.content, fragment, "ThreadGroupsFragment")
                        .commit();
            } else {
                finish();
            }
        }
    }

    // endregion
}
