/*
 * Only packs the selection arguments into the fragment's Bundle. Nothing here reads them back, and
 * the fragment adds no behaviour to Fragment.
 */
package com.seldera.apps.android.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The older choice of the national list, regions and departements. Arguments: "arg:selected_national"
 * (boolean), "arg:selected_regions", "arg:selected_regions_names", "arg:selected_departements",
 * "arg:selected_departements_names" (string arrays), "arg:uncheck_all_if_national_checked" (boolean).
 */
public class RegionsDepartementsFragment extends Fragment {

    /**
     * This sets no arguments, so getArguments returns null.
     */
    public static RegionsDepartementsFragment newInstance() {
        return new RegionsDepartementsFragment();
    }

    public static RegionsDepartementsFragment newInstance(final boolean selectedNational) {
        // Delegates with null arrays and uncheckAllIfNationalChecked set to true. Bundle stores
        // the nulls, so the array keys exist but read back as null.
        return newInstance(selectedNational, null, null, null, null, true);
    }

    /**
     * The arrays are stored as passed. Nothing here checks that the ids and names arrays are the
     * same length.
     */
    public static RegionsDepartementsFragment newInstance(final boolean selectedNational, final String[] regions,
            final String[] regionsNames, final String[] departements, final String[] departementsNames,
            final boolean uncheckAllIfNationalChecked) {
        final RegionsDepartementsFragment fragment = new RegionsDepartementsFragment();
        final Bundle args = new Bundle();
        args.putBoolean("arg:selected_national", selectedNational);
        args.putStringArray("arg:selected_regions", regions);
        args.putStringArray("arg:selected_regions_names", regionsNames);
        args.putStringArray("arg:selected_departements", departements);
        args.putStringArray("arg:selected_departements_names", departementsNames);
        args.putBoolean("arg:uncheck_all_if_national_checked", uncheckAllIfNationalChecked);
        fragment.setArguments(args);
        return fragment;
    }
}
