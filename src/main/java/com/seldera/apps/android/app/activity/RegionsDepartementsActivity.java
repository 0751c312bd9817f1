/*
 * Lets the user pick regions and departements in a RegionsDepartementsFragment, seeded from the
 * intent extras. A single boolean extra, the uncheck-all-if-national flag, decides both the look
 * and the fragment setup. When it is false, the preferences theme and location title are applied
 * and the previous selections are passed in. Leaving by the home button or by back reports
 * RESULT_CANCELED.
 */
package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.RegionsDepartementsFragment;

public class RegionsDepartementsActivity extends BaseToolbarActivity {

    private RegionsDepartementsFragment regionsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because setTheme takes effect only when called
        // before the views are created.
        Bundle receivedData = getIntent().getExtras();
        boolean uncheckAllIfNationalSelected = false;
        if (receivedData != null) {
            uncheckAllIfNationalSelected = receivedData.getBoolean("com.seldera.apps.androidextra:uncheck_all_if_national_checked", false);
            // Without extras, the default theme and title stay in place.
            if (!uncheckAllIfNationalSelected) {
                setTheme(R.style.Theme_Seldera_Preferences);
                setTitle(R.string.deal_filters_location_title);
            }
        }
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            if (receivedData != null) {
                // With the flag set and selected_national given, the fragment gets only that
                // boolean. If the flag is set but selected_national is absent, the full form below
                // runs with national forced to false.
                if (uncheckAllIfNationalSelected && receivedData.containsKey("com.seldera.apps.android.extra:selected_national")) {
                    regionsFragment = RegionsDepartementsFragment.newInstance(receivedData.getBoolean("com.seldera.apps.android.extra:selected_national"));
                } else {
                    // Array extras that are missing come through as null. National is read from
                    // the extras only when the flag is false.
                    regionsFragment = RegionsDepartementsFragment.newInstance(
                            (!uncheckAllIfNationalSelected) ? receivedData.getBoolean("com.seldera.apps.android.extra:selected_national", false) : false,
                            receivedData.getStringArray("com.seldera.apps.android.extra:selected_regions"),
                            receivedData.getStringArray("com.seldera.apps.android.extra:selected_regions_names"),
                            receivedData.getStringArray("com.seldera.apps.android.extra:selected_departements"),
                            receivedData.getStringArray("com.seldera.apps.android.extra:selected_departements_names"),
                            uncheckAllIfNationalSelected);
                }
            } else {
                regionsFragment = RegionsDepartementsFragment.newInstance();
            }
            fm.beginTransaction().add(R.id.content, regionsFragment, "RegionsDepartementsFragment").commit();
        } else {
            // Recreation reuses the restored fragment found by tag.
            regionsFragment = (RegionsDepartementsFragment) fm.findFragmentByTag("RegionsDepartementsFragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Both home and back report cancellation, and this class sets no other result.
                setResult(RESULT_CANCELED, null);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }

}
