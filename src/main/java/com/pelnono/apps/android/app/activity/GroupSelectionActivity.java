/*
 * Hosts the group picker for a given thread type, using its own layout. A fresh launch needs a
 * thread type id above -1 in the extras, or the activity finishes. The selected main group id is
 * passed on into the fragment's arguments. A back-press callback is registered on every creation.
 */
package com.pelnono.apps.android.app.activity;

import analytics.AnalyticsScreens;

import app.headertab.HeaderTabActivity;

import app.settings.GroupSelectionFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.thread.BackPressCallback;

import com.seldera.apps.android.R;

public class GroupSelectionActivity extends HeaderTabActivity {

    public static final int defaultValue = 0;

    /**
     * onCreate rejects a threadTypeId of -1 or less, so callers must pass a real type id.
     */
    public static Intent newIntent(final Context context, long threadTypeId, long selectedMainGroupId) {
        final Intent intent = new Intent(context, GroupSelectionActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:thread_type_id", threadTypeId);
        intent.putExtra("com.seldera.apps.android.extra:selected_main_group_id", selectedMainGroupId);
        return intent;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_group_selection;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GroupSelectionFragment groupSelectionFragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // There is no restore branch: the fragment manager brings the fragment back itself, and
        // this class keeps no reference to it.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                final long threadTypeId = extras.getLong("com.seldera.apps.android.extra:thread_type_id", -1);
                if (threadTypeId <= -1) {
                    finish();
                } else {
                    // This read has no explicit default, so a missing key gives 0.
                    final long selectedMainGroupId = extras.getLong("com.seldera.apps.android.extra:selected_main_group_id");
                    groupSelectionFragment = new GroupSelectionFragment();

                    final Bundle args = AnalyticsScreens.bundleWithLong(2, threadTypeId, "arg:thread_type_id");
                    args.putLong("arg:selected_main_group_id", selectedMainGroupId);
                    groupSelectionFragment.setArguments(args);

                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.content, groupSelectionFragment, "GroupSelectionFragment");
                    transaction.commit();
                }
            }
        }

        // Added even when the activity is finishing, so the callback exists on every path.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 5));
    }
}
