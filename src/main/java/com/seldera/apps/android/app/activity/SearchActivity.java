package com.seldera.apps.android.app.activity;

import android.animation.Animator;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.az;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseSearchActivity;
import com.seldera.apps.android.content.SelderaSuggestionsProvider;
import com.seldera.apps.android.content.loader.DeleteSuggestionLoader;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.widget.adapter.SuggestionsAdapter;
import com.seldera.apps.android.widget.adapter.SuggestionListener;
import com.seldera.apps.android.widget.adapter.SuggestionItem;
import com.seldera.apps.android.widget.layout.SuggestionsLayoutManager;

/**
 * Search overlay: lists recent queries filtered by the typed text, saves each submitted query,
 * then opens SearchResultsActivity and finishes itself.
 */
public class SearchActivity extends BaseSearchActivity implements az, SuggestionListener {
    SearchView searchView;
    String currentQuery;
    private SearchRecentSuggestions recentSuggestions;
    private RecyclerView suggestionsList;
    private SuggestionsAdapter suggestionsAdapter;

    public SearchActivity() {
        // Starts as "" and is never set to null, so launchSearchResults and onPostCreate can call
        // equals and isEmpty on it without a null check.
        currentQuery = "";
    }

    /**
     * Builds the recent-suggestions query for the only list loader id; any other id throws. With
     * null args both the selection and its arguments stay null, so every saved query is listed,
     * newest first.
     */
    public final android.support.v4.b.n<Cursor> a(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_search_suggestions:

                String query = null;
                String[] argArray = null;

                // Recent queries containing the typed text, leaving out the typed text itself and the hidden query
                if (args != null) {
                    if (args.containsKey("arg:query")) {
                        String queryText = args.getString("arg:query");

                        // The first argument wraps the typed text in %, so "tv" becomes "%tv%" and
                        // matches "smart tv 4k". The second excludes an exact match so the typed
                        // text is not suggested back.
                        query = SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[SearchRecentSuggestions.QUERIES_PROJECTION_QUERY_INDEX] + " LIKE ? AND "
                                + SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[SearchRecentSuggestions.QUERIES_PROJECTION_QUERY_INDEX] + " != ?";

                        if (args.containsKey("arg:query_hide")) {
                            query += " AND " + SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[SearchRecentSuggestions.QUERIES_PROJECTION_QUERY_INDEX] + " != ?";
                            // The arguments must stay in the same order as the ? placeholders
                            // built above.
                            argArray = new String[]{"%" +
                                    queryText + "%", queryText, args.getString("arg:query_hide")};
                        } else {
                            argArray = new String[]{"%" +
                                    queryText + "%", queryText};
                        }
                    } else if (args.containsKey("arg:query_hide")) {
                        query = SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[SearchRecentSuggestions.QUERIES_PROJECTION_QUERY_INDEX] + " != ?";
                        argArray = new String[]{args.getString("arg:query_hide")};
                    }
                }

                return new android.support.v4.b.h(getBaseContext(), SelderaSuggestionsProvider.suggestionsUri,
                        SearchRecentSuggestions.QUERIES_PROJECTION_1LINE,
                        query, argArray,
                        SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[SearchRecentSuggestions.QUERIES_PROJECTION_DATE_INDEX] + " DESC");

            default:
                throw new IllegalArgumentException("Unknown loader id = " + loaderId);
        }
    }

    public final void a(android.support.v4.b.n loader, Object data) {
        Cursor cursor = (Cursor) data;
        int loaderId = loader.n_2;
        switch (loaderId) {
            case R.id.loader_search_suggestions:
                suggestionsAdapter.changeCursor(cursor);
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + loaderId);
        }
    }

    /**
     * Passes a null cursor so the adapter stops using the released data; an unknown id throws here
     * just as it does on load.
     */
    public final void a(android.support.v4.b.n loader) {
        int loaderId = loader.n_2;
        switch (loaderId) {
            case R.id.loader_search_suggestions:
                suggestionsAdapter.changeCursor((Cursor) null);
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + loaderId);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        int statusBarColor;
        int translucentColor;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // A tap on the root area outside the panel is handled by OnScrimClickListener.
        findViewById(R.id.root).setOnClickListener(new OnScrimClickListener(this));
        searchView = (SearchView) findViewById(R.id.search_view);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Opens expanded so the field is ready for typing at once.
        searchView.setIconified(false);
        searchView.setQueryHint(getString(R.string.search_hint));
        // NO_EXTRACT_UI stops the keyboard from taking over the screen with a full-screen editor
        // in landscape, so the suggestion list stays visible.
        searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        searchView.setOnQueryTextListener(new QueryTextListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnQueryTextFocusChangeListener(new QueryFocusListener(this));

        Context context = getBaseContext();

        // SearchRecentSuggestions needs this authority and mode to match the ones the suggestions
        // provider was set up with, or queries are saved where the list does not read them.
        recentSuggestions = new SearchRecentSuggestions(context,
                "com.seldera.apps.android.content.suggestions.db",
                1);

        suggestionsList = (RecyclerView) findViewById(R.id.search_suggestions);
        suggestionsList.setHasFixedSize(true);
        suggestionsList.setLayoutManager(new SuggestionsLayoutManager());
        suggestionsAdapter = new SuggestionsAdapter(this);
        suggestionsAdapter.setItemListener(new SuggestionsItemListener(suggestionsList));
        suggestionsList.setAdapter(suggestionsAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Drawable drawable = android.support.v4.c.a.a.c(android.support.v4.b.g.a(context, R.drawable.ic_up));
        android.support.v4.c.a.a.a(drawable, android.support.v4.b.g.b(context, R.color.app_body_text_2));
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        // A missing query becomes "", which keeps currentQuery non-null. A non-empty query is put
        // in the field without being submitted (false) and is saved as recent.
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        if (query == null) {
            query = "";
        }
        currentQuery = query;

        if (searchView != null) {
            searchView.setQuery(query, false);
            if (!TextUtils.isEmpty(query)) {
                recentSuggestions.saveRecentQuery(query, null);
            }
        }

        // The status bar tint, the scrim fade and the reveal use API 21 calls, so older versions
        // skip them.
        if (Build.VERSION.SDK_INT >= 21) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("com.seldera.apps.android.extra:status_bar_color")) {
                Window window = getWindow();
                if (window != null) {
                    statusBarColor = android.support.v4.b.g.b(context, R.color.tabs_deals_new_dark);
                    // The caller's color is used. The color resource is only a fallback if the
                    // extra does not hold an int.
                    translucentColor = extras.getInt("com.seldera.apps.android.extra:status_bar_color", statusBarColor);
                    window.setStatusBarColor(translucentColor);
                }
            }
            findViewById(R.id.scrim).animate()
                    .alpha(1)
                    .setDuration(500)
                    .setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.fast_out_slow_in))
                    .start();
            View paddedTopView = findViewById(R.id.search_panel);
            if (paddedTopView != null) {
                paddedTopView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, paddedTopView));
            }
        }

        // Turns off the default opening transition so only the scrim and reveal animations show;
        // onPause does the same on finish.
        overridePendingTransition(0, 0);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The query already in the field is hidden from the suggestions. With an empty query, args
        // stays null and every recent query loads.
        Bundle args = null;
        if (!TextUtils.isEmpty(currentQuery)){
            args = new Bundle(1);
            args.putString("arg:query_hide", currentQuery);
        }
        getSupportLoaderManager().a(R.id.loader_search_suggestions, args, this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(SearchManager.QUERY)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Only a non-empty query is acted on; launchSearchResults also ignores one equal to
            // currentQuery.
            if (!TextUtils.isEmpty(query)) {
                launchSearchResults(query);
                searchView.setQuery(query, false);
            }
        }
    }

    public void onBackPressed() {
        // Back plays the closing animation instead of finishing at once.
        closeSearchPanel();
    }

    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumed with no action because this screen is already the search.
        if (item.getItemId() == R.id.menu_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSuggestionClick(SuggestionItem item) {
        launchSearchResults(item.query);
    }

    @Override
    public final void onSuggestionDelete(SuggestionItem item) {
        // An empty query has nothing to delete, so no loader starts. The delete loader reports to
        // this.fragment, not to this activity.
        if (!TextUtils.isEmpty(item.query)) {
            Bundle args = new Bundle(1);
            args.putString("arg:query", item.query);
            getSupportLoaderManager().a(R.id.loader_delete_search_suggestion, args, this.fragment);
        }
    }

    @Override
    protected final BaseLoader onCreateDeleteLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_delete_search_suggestion:

                return new DeleteSuggestionLoader(getBaseContext(), args);

            default:
                throw new IllegalArgumentException("Unknown loader id = " + loaderId);
        }
    }

    @Override
    protected final void onDeleteLoaderStarted(int n) {
        switch (n) {
            case R.id.loader_delete_search_suggestion:

                break;

            default:
                throw new IllegalArgumentException("Unknown loader id = " + n);
        }
    }

    @Override
    protected final void onDeleteLoaderStopped(int n) {
        switch (n) {
            case R.id.loader_delete_search_suggestion:

                break;

            default:
                throw new IllegalArgumentException("Unknown loader id = " + n);
        }
    }

    @Override
    protected final int[] getDeleteLoaderIds() {
        return new int[]{R.id.loader_delete_search_suggestion};
    }

    private void launchSearchResults(String query) {
        // Empty queries and a repeat of currentQuery do nothing. This prevents a second results
        // screen for the same text.
        if (!TextUtils.isEmpty(query) && !currentQuery.equals(query)) {
            currentQuery = query;
            if (!TextUtils.isEmpty(query)) {
                recentSuggestions.saveRecentQuery(query, null);
            }

            Context context = getBaseContext();
            Intent intent = new Intent(context, SearchResultsActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing SearchResultsActivity to the front, and
            // it gets the query in onNewIntent instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, query);

            startActivity(intent);

            // The overlay closes once results open, so Back from results does not return to it.
            finish();
        }
    }

    public final void closeSearchPanel() {
        if (Build.VERSION.SDK_INT >= 21) {
            View searchPanel = findViewById(R.id.search_panel);
            int centerX = searchPanel.getRight();
            int centerY = searchPanel.getTop();
            int dx = searchPanel.getWidth();
            int dy = searchPanel.getHeight();
            // The radius is the panel diagonal, so the circle centred on the top-right corner
            // covers the whole panel; 300 by 400 gives 500. It shrinks from that to 0.
            int finalRadius = (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            Animator circularRevealAnim = ViewAnimationUtils.createCircularReveal(searchPanel, centerX, centerY, finalRadius, 0);
            circularRevealAnim.setDuration(200);
            circularRevealAnim.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.fast_out_slow_in));
            circularRevealAnim.addListener(new DismissAnimatorListener(this, searchPanel));
            circularRevealAnim.start();
            findViewById(R.id.scrim).animate()
                    .alpha(0)
                    .setDuration(200)
                    .setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.fast_out_slow_in))
                    .start();
        } else {
            android.support.v4.app.a.a(this);
        }
    }
}
