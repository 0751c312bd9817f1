package com.seldera.apps.android.app.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ac;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.seldera.apps.android.R;
import com.seldera.apps.android.analytics.ActivityTracker;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.SearchResultsFragment;

/**
 * Shows results for a search intent in one SearchResultsFragment. The query is kept across
 * recreation under "search_query".
 */
public class SearchResultsActivity extends BaseToolbarActivity {
    private SearchResultsFragment fragment;
    private String query;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac supportFragmentManager = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the restored fragment is
        // found by the same tag it was added with.
        if (savedInstanceState == null) {
            fragment = SearchResultsFragment.newInstance();
            supportFragmentManager.a()
                    .a(R.id.content, fragment, "SearchResultsActivity")
                    .a();
        } else {
            fragment = (SearchResultsFragment)
                    supportFragmentManager.a("SearchResultsActivity");
            query = savedInstanceState.getString("search_query", null);
        }

        toolbar.setBackgroundColor(android.support.v4.b.g.b(getBaseContext(), R.color.seldera));
        toolbar.setOnClickListener(new ResultsClickListener(this));
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The search runs only on a fresh start, not after recreation.
        if (savedInstanceState == null) {
            String searchQuery = extractQuery(getIntent());
            query = searchQuery;
            new StringBuilder("onPostCreate() query = ").append(searchQuery);
            if (!TextUtils.isEmpty(searchQuery)) {
                if (fragment != null) {
                    fragment.search(searchQuery);
                    ActivityTracker.trackSearch(getApplication(), searchQuery);
                }
            }
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_query", query);
    }

    protected void onNewIntent(Intent intent) {
        // The query is replaced even when the new intent has none; openSearchActivity then does
        // nothing until a query arrives.
        String searchQuery = extractQuery(intent);
        query = searchQuery;
        new StringBuilder("onNewIntent() query = ").append(searchQuery);
        if (!TextUtils.isEmpty(searchQuery)) {
            if (fragment != null) {
                fragment.search(searchQuery);
                ActivityTracker.trackSearch(getApplication(), searchQuery);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_search_results, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            case R.id.menu_search:
                openSearchActivity();
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Accepts the platform search action and the Google search action. Returns null for any other
     * action or when the extra is missing, and trims spaces, so "  tv " becomes "tv".
     */
    private static String extractQuery(Intent intent) {
        String query = null, action = intent.getAction();
        if ((Intent.ACTION_SEARCH.equals(action) || ("com.google.android.gms.actions.SEARCH_ACTION".equals(action))) && intent.hasExtra(SearchManager.QUERY)) {
            query = intent.getStringExtra(SearchManager.QUERY);
            if (query != null) {
                query = query.trim();
            }
        }
        return query;
    }

    final void openSearchActivity() {
        // Nothing opens without a current query. This window's status bar color is passed on so
        // the overlay can use the same tint.
        if (!TextUtils.isEmpty(query)) {
            Intent intent = new Intent(getBaseContext(), SearchActivity.class);
            intent.putExtra(SearchManager.QUERY, query);

            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                if (window != null) {
                    intent.putExtra("com.seldera.apps.android.extra:status_bar_color", window.getStatusBarColor());
                }
            }

            startActivity(intent);
        }
    }
}
