package lib.common.main.android.ui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.os.BundleCompat;

import com.pelnono.apps.android.api.object.PepperGroup;
import com.pelnono.apps.android.app.activity.SearchFiltersActivity;
import com.pelnono.presentation.model.Criteria;
import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;

import app.criteria.ThreadSortType;
import app.thread.ui.ThreadListFragment;

/**
 * Shows the threads that match a search intent's query, with the filters that came with it, in a
 * thread list; its menu starts a new search (openNewSearch) or opens the filters, whose result the
 * list applies.
 */
public abstract class BaseSearchResultsActivity extends BaseToolbarActivity {

    private static final String TAG_RESULTS = "SearchResultsFragment";

    /** The query searched for, trimmed; null when the intent carries none. */
    protected String query;

    protected ThreadListFragment resultsFragment;

    /** Opens the search screen again, starting from the current query. */
    public abstract void openNewSearch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        query = extractQuery(intent);
        setTitle(query);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("arg:screen_name", "search_results");
            arguments.putParcelable("arg:criteria", criteriaOf(intent, query));
            arguments.putBoolean("arg:ask_for_history_item", false);
            resultsFragment = new ThreadListFragment();
            resultsFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.content, resultsFragment, TAG_RESULTS).commit();
        } else {
            resultsFragment = (ThreadListFragment) getSupportFragmentManager().findFragmentByTag(TAG_RESULTS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_search_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_search) {
            openNewSearch();
            return true;
        } else if (id == R.id.menu_filter) {
            // The filters start from the ones in force; their result comes back to the list.
            Criteria criteria = resultsFragment.viewModel.getActiveCriteria();
            long typeThreadId = Boolean.TRUE.equals(criteria.isDiscussion()) || Boolean.TRUE.equals(criteria.getOnlyVouchers()) ? 2L : 0L;
            Long groupId = criteria.getGroupId();
            Long merchantId = criteria.getMerchantId();
            SearchFiltersActivity.startSearchFilters(resultsFragment,
                    getIntent().getLongExtra("com.seldera.apps.android.extra:search_type", 0L), typeThreadId,
                    groupId == null ? -1L : groupId, merchantId == null ? -1L : merchantId,
                    criteria.getOrderBy() == ThreadSortType.HOT ? 1 : 0,
                    !Boolean.TRUE.equals(criteria.getExcludeOutdatedThreads()),
                    !Boolean.TRUE.equals(criteria.getExcludeNationalThreads()), 61441);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The query of a search action, trimmed: "  tv " is "tv". Null for another action or without
     * the extra.
     */
    private static String extractQuery(Intent intent) {
        if (!Intent.ACTION_SEARCH.equals(intent.getAction())) {
            return null;
        }
        String query = intent.getStringExtra(SearchManager.QUERY);
        return query == null ? null : query.trim();
    }

    /** The list's criteria: the query and the filter extras of createIntent, as the filters' result reads them. */
    private static Criteria criteriaOf(Intent intent, String query) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        PepperGroup group = BundleCompat.getParcelable(extras, "com.seldera.apps.android.extra:group", PepperGroup.class);
        long merchantId = extras.getLong("com.seldera.apps.android.extra:merchant_id", -1L);
        return new Criteria(null, null, null, null, null, null,
                extras.getInt("com.seldera.apps.android.extra:order_by", 0) == 1 ? ThreadSortType.HOT : ThreadSortType.NEW,
                group == null || group.groupId == -1L ? null : group.groupId,
                merchantId == -1L ? null : merchantId,
                null,
                extras.getLong("com.seldera.apps.android.extra:type_thread_id", 0L) == 2L ? Boolean.TRUE : null,
                !extras.getBoolean("com.seldera.apps.android.extra:show_expired", true),
                !extras.getBoolean("com.seldera.apps.android.extra:show_local", true),
                null, query, null);
    }
}
