/*
 * Hosts the country picker and passes the currently selected ISO code from the intent as the
 * fragment's argument. Missing extras finish the activity on first creation; after recreation the
 * fragment is found again by its tag.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.CountrySelectionFragment;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

public class CountrySelectionActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;
	public CountrySelectionFragment countrySelectionFragment;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		if (bundle == null) {
			BaseBundle extras = this.getIntent().getExtras();
			if (extras == null) {
				this.finish();
			} else {
				// The ISO code may be absent, and is then passed on as null.
				String countryIso = extras.getString("com.seldera.apps.android.extra:selected_country_iso");
				CountrySelectionFragment countrySelectionFragment = new CountrySelectionFragment();
				Bundle arguments = new Bundle(1);
				arguments.putString("arg:iso", countryIso);
				countrySelectionFragment.setArguments(arguments);
				this.countrySelectionFragment = countrySelectionFragment;
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// The same tag string is used for the lookup after recreation, so the two must
				// match exactly.
				transaction.add(R.id.content, this.countrySelectionFragment, "CountrySelectionFragmen");
				transaction.commit();
			}
		} else {
			this.countrySelectionFragment = (CountrySelectionFragment)fragmentManager.findFragmentByTag("CountrySelectionFragmen");
		}
	}
}
