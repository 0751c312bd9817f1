/*
 * Search results screen built on a shared base activity. createIntent packs the query and every
 * filter into a SEARCH intent, and the base class reads them. openNewSearch goes back to the
 * search screen with the current query and logs that it was opened. As a Dagger
 * HasAndroidInjector, the activity supplies the injector its child components use.
 */
package com.pelnono.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnono.apps.android.api.object.PepperGroup;
import com.pelnono.presentation.search.SearchActivity;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import lib.common.main.android.analytics.EventLogger;
import lib.common.main.android.ui.activity.BaseSearchResultsActivity;

public class SearchResultsActivity extends BaseSearchResultsActivity implements HasAndroidInjector {

    public DispatchingAndroidInjector<Object> injector;

    /**
     * The query goes under the plain key query, used with the standard search action; each filter
     * goes under its own app-specific key.
     */
    public static Intent createIntent(Context context, String query, long searchType, int orderBy, long typeThreadId, PepperGroup group, long merchantId, String merchantName, boolean showExpired, boolean showLocal, boolean showClearance) {
        Intent intent = new Intent(context, SearchResultsActivity.class);
        intent.setAction("android.intent.action.SEARCH");
        intent.putExtra("query", query);
        intent.putExtra("com.seldera.apps.android.extra:search_type", searchType);
        intent.putExtra("com.seldera.apps.android.extra:order_by", orderBy);
        intent.putExtra("com.seldera.apps.android.extra:type_thread_id", typeThreadId);
        intent.putExtra("com.seldera.apps.android.extra:group", group);
        intent.putExtra("com.seldera.apps.android.extra:merchant_id", merchantId);
        intent.putExtra("com.seldera.apps.android.extra:merchant_name", merchantName);
        intent.putExtra("com.seldera.apps.android.extra:show_expired", showExpired);
        intent.putExtra("com.seldera.apps.android.extra:show_local", showLocal);
        intent.putExtra("com.seldera.apps.android.extra:show_clearance", showClearance);
        return intent;
    }

    @Override
    public void openNewSearch() {
        String query = this.query;
        // Does nothing for a null or empty query.
        if (!TextUtils.isEmpty(query)) {
            Intent intent = new Intent(this, SearchActivity.class);
            if (query != null) {
                intent.putExtra("com.pelnono.presentation.extra:query", query);
            }
            // If a search screen is already in the task, CLEAR_TOP finishes the activities above
            // it, this one included, instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventLogger.logSearchOpened(getBaseContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injector is set before androidInjector() can be called.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        FirebaseAnalytics.getInstance(getBaseContext()).setCurrentScreen(this, "search_results_old", null);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }
}
