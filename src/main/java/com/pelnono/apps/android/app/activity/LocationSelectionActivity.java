/*
 * Hosts the location picker and reuses the group selection layout. On a fresh launch the location
 * id array from the extras is passed unchanged into the fragment's arguments. On a restore the
 * fragment is found again by its tag.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.LocationSelectionFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

public class LocationSelectionActivity extends HeaderTabActivity {

    public static final int defaultValue = 0;

    public LocationSelectionFragment locationSelectionFragment;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_group_selection;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
                return;
            }

            // The array is not checked: a missing key yields null, and that null goes into the
            // arguments as well.
            final long[] locationIds = extras.getLongArray("com.seldera.apps.android.extra:location_ids");
            locationSelectionFragment = new LocationSelectionFragment();
            final Bundle args = new Bundle(1);
            args.putLongArray("arg:location_ids", locationIds);
            locationSelectionFragment.setArguments(args);
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The same tag spelling is used in the restore lookup below, so the two must change
            // together.
            transaction.add(R.id.content, locationSelectionFragment, "LocationSelectionFragme");
            transaction.commit();
        } else {
            locationSelectionFragment = (LocationSelectionFragment) fragmentManager.findFragmentByTag("LocationSelectionFragme");
        }
    }
}
