/*
 * Shows the search-filter fragment. A caller starts it for a result through startSearchFilters,
 * passing the current filter values as intent extras. onCreate copies those extras into the
 * fragment's arguments under "arg:" keys. The fragment is added once and found by tag after
 * recreation. The window enter animation is turned off and a back callback is registered.
 */
package com.pelnono.apps.android.app.activity;

import app.thread.ui.ThreadListFragment;

import analytics.AnalyticsScreens;

import app.settings.SearchFiltersFragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.BackPressedCallback;

public class SearchFiltersActivity extends AppCompatActivity {

    public SearchFiltersFragment searchFiltersFragment;

    /**
     * Started from the fragment, so the result goes back to that fragment under request code
     * 51049; dealType travels under the extra key ending in ":type_thread_id".
     */
    public static void startSearchFilters(ThreadListFragment fragment,
                                          long searchType, long dealType, long groupId,
                                          long merchantId, int orderBy, boolean includeExpired,
                                          boolean includeLocal, int filterType) {
        Intent intent = new Intent(fragment.getContext(), SearchFiltersActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:search_type", searchType);
        intent.putExtra("com.seldera.apps.android.extra:type_thread_id", dealType);
        intent.putExtra("com.seldera.apps.android.extra:group_id", groupId);
        intent.putExtra("com.seldera.apps.android.extra:merchant_id", merchantId);
        intent.putExtra("com.seldera.apps.android.extra:order_by", orderBy);
        intent.putExtra("com.seldera.apps.android.extra:show_expired", includeExpired);
        intent.putExtra("com.seldera.apps.android.extra:show_local", includeLocal);
        intent.putExtra("com.seldera.apps.android.extra:filter_type", filterType);

        fragment.startActivityForResult(intent, 51049, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();

            // Launched without extras, nothing is added and searchFiltersFragment stays null.
            if (args != null) {
                // Defaults when an extra is missing: 0 for search type, deal type and order, -1
                // for group and merchant, true for both include flags, and 61442 for filter type.
                long searchType = args.getLong("com.seldera.apps.android.extra:search_type", 0L);
                long dealType = args.getLong("com.seldera.apps.android.extra:type_thread_id", 0L);
                long groupId = args.getLong("com.seldera.apps.android.extra:group_id", -1L);
                long merchantId = args.getLong("com.seldera.apps.android.extra:merchant_id", -1L);
                int orderBy = args.getInt("com.seldera.apps.android.extra:order_by", 0);
                boolean includeExpired = args.getBoolean("com.seldera.apps.android.extra:show_expired", true);
                boolean includeLocal = args.getBoolean("com.seldera.apps.android.extra:show_local", true);
                int filterType = args.getInt("com.seldera.apps.android.extra:filter_type", 61442);
                SearchFiltersFragment fragment = new SearchFiltersFragment();
                // The search type goes into this bundle under "arg:search_type", and the other
                // values are added to the same bundle below.
                Bundle arguments = AnalyticsScreens.bundleWithLong(8, searchType, "arg:search_type");
                // Keys are renamed on the way: type_thread_id becomes arg:deal_type, and
                // show_expired and show_local become arg:include_expired and arg:include_local.
                arguments.putLong("arg:deal_type", dealType);
                arguments.putLong("arg:group_id", groupId);
                arguments.putLong("arg:merchant_id", merchantId);
                arguments.putInt("arg:order_by", orderBy);
                arguments.putBoolean("arg:include_expired", includeExpired);
                arguments.putBoolean("arg:include_local", includeLocal);
                arguments.putInt("arg:filter_type", filterType);
                fragment.setArguments(arguments);
                searchFiltersFragment = fragment;

                // Replace fragment now
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(
                        android.R.id.content,
                        searchFiltersFragment,
                        "SearchFiltersFragment"
                );

                ft.commit();
            }
        } else {
            // Same tag as the add above, so the restored instance is found.
            searchFiltersFragment = (SearchFiltersFragment) getSupportFragmentManager().findFragmentByTag("SearchFiltersFragment");
        }

        // Zero resources remove the transition animation for this start.
        overridePendingTransition(0, 0);

        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 9));
    }
}
