/*
 * Shows the member's keyword alerts followed by the popular and group keyword lists, in one
 * adapter that holds three cursors. On a first start onActivityCreated runs the
 * loader_get_keywords request; on a good result restartLoader starts the subscribed-keywords
 * query. Each finished query in onLoadFinished starts the next one: subscribed, then populars,
 * then groups. A restored instance skips the request and goes straight to the subscribed query.
 * Results from the keyword edit form come back through onActivityResult and are shown in a
 * popover, and a debug menu item can bring back the tutorial card.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionHelper;
import actions.KeywordsActionHelper;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import app.content.editor.CursorRecyclerFragment;
import app.dispatch2.Dispatcher;
import app.feed.adapters.KeywordListAdapter;
import app.loader.KeywordsLoader;
import app.loader.PostUserKeywordLoader;
import app.startup.ContentUris;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;
import app.ui.threads.KeywordBinder;
import app.screen.ContextAware;
import com.seldera.apps.android.R;
import app.loader.ColumnCursorLoader;
import decoration.DividerDecoration;
import decoration.MarginDecoration;
import dispatch.KeywordDispatchProvider;
import app.util.BundleExtras;
import filters.KeywordsFilter;
import app.storage.PrefsHolder;
import app.provider.UserTable;
import queries.KeywordsQueryFactory;
import analytics.AnalyticsScreens;
import app.session.SessionManager;
import tracking.Tracker;
import tracking.TrackingEventType;
import app.widget.PopoverView;
import android.view.animation.AnimationUtils;
import androidx.core.content.ContextCompat;
import sources.CardSource;

/**
 * The fragment listing the user's keyword alerts, followed by the popular and group keywords.
 */
public class KeywordAlertsFragment extends CursorRecyclerFragment<RecyclerView, KeywordListAdapter> implements
		KeywordDispatchProvider, ContextAware, MenuProvider, CardSource {

	/**
	 * Query factory handed to KeywordsLoader when loader_get_keywords is created.
	 */
	public KeywordsQueryFactory keywordsCursorLoader;

	/**
	 * Filter shared by KeywordsLoader and KeywordsActionHelper.
	 */
	public KeywordsFilter keywordsFilter;

	public SessionManager keywordsHelper;

	public KeywordsActionHelper keywordsActionHelper;

	/**
	 * Returned as is by getKeywordsAdapter for the KeywordDispatchProvider contract.
	 */
	public Dispatcher keywordsAdapter;

	/**
	 * Popover built lazily on the first form result in onActivityResult and reused afterwards.
	 */
	public PopoverView undoSnackbarHelper;

	/**
	 * True while the keywords request still has to be made; onActivityCreated sets it false before
	 * starting it, and it is saved and restored so a recreated fragment doesn't repeat the
	 * request.
	 */
	public boolean firstRequestDone = true;

	/**
	 * Built in onViewCreated; setTutorialCardShown needs it, so that method only works once the
	 * view exists.
	 */
	public PrefsHolder preferences;

	/** The loaders of the suggested keywords' subscriptions, one for each row being subscribed. */
	static final int[] SUGGESTED_KEYWORD_LOADER_IDS = {R.id.loader_post_suggested_keyword_0, R.id.loader_post_suggested_keyword_1,
			R.id.loader_post_suggested_keyword_2, R.id.loader_post_suggested_keyword_3, R.id.loader_post_suggested_keyword_4,
			R.id.loader_post_suggested_keyword_5, R.id.loader_post_suggested_keyword_6, R.id.loader_post_suggested_keyword_7,
			R.id.loader_post_suggested_keyword_8, R.id.loader_post_suggested_keyword_9};

	/**
	 * Linear scan of the ten suggested-keyword loader ids; a loader id matching any of them is
	 * treated as a subscription post.
	 */
	static boolean isSuggestedKeywordLoader(int id) {
		return java.util.Arrays.stream(SUGGESTED_KEYWORD_LOADER_IDS).anyMatch(suggestedId -> suggestedId == id);
	}

	@Override
	public void onAttach(Context context) {
		// Extras are injected before super.onAttach so fields set from arguments are already
		// present during the parent's attach work.
		BundleExtras.inject(this);
		super.onAttach(context);
	}

	@Override
	public int[] getLoaderIds(int idsLength) {
		// Only the keywords request is registered here; the cursor queries are started directly
		// through LoaderManager with this fragment as callbacks.
		return new int[]{
				R.id.loader_get_keywords
		};
	}

	@Override
	public void restartLoader(int id, app.base.Loader loader, int requestResult, Bundle extras) {
		// Results 1, 2 and 4 count as usable and lead to reading the cache through the
		// subscribed-keywords query; every other result is passed to ErrorHandler.
		if(id == R.id.loader_get_keywords) {
			KeywordsLoader keywordsLoader = (KeywordsLoader) loader;
			switch(requestResult) {
				case 1:
				case 2:
				case 4:
					LoaderManager lm = LoaderManager.getInstance(this);
					if(lm.getLoader(R.id.loader_query_subscribed_keywords) == null) {
						lm.initLoader(R.id.loader_query_subscribed_keywords, null, this);
					} else {
						lm.initLoader(R.id.loader_query_subscribed_keywords, null, this);
					}
					break;
				default:
					ErrorHandler.handle(this, requestResult, extras, true);
					break;
			}
		} else if(isSuggestedKeywordLoader(id)) {
			// A subscribed keyword joins the member's alerts in the cache; a refusal shows its message.
			if(requestResult != 1) {
				ErrorHandler.handle(this, requestResult, extras, true);
			}
		} else {
			super.restartLoader(id, loader, requestResult, extras);
		}
	}

	@Override
	public void onLoaderStopped(int id, app.base.Loader loader) {
		// A stop of loader_get_keywords is swallowed, so the parent's default stop handling runs
		// only for other loaders.
		if(id != R.id.loader_get_keywords) {
			super.onLoaderStopped(id, loader);
		}
	}

	@Override
	public app.base.Loader createLoader(int id, Bundle args) {
		app.base.Loader loader;
		if(id == R.id.loader_get_keywords) {
			// Receives the args Bundle given to initLoader, which startKeywordsLoader and
			// onActivityCreated leave null.
			loader = new KeywordsLoader(getContext(), keywordsFilter, keywordsCursorLoader, args);
		} else if(isSuggestedKeywordLoader(id)) {
			// A suggested keyword's subscription (ActionClickListener's kind 17).
			loader = new PostUserKeywordLoader(getContext(), args);
		} else {
			loader = super.createLoader(id, args);
		}

		return loader;
	}

	@Override
	public void startKeywordsLoader() {
		LoaderManager lm = LoaderManager.getInstance(this);
		// initLoader reuses an existing loader with this id instead of creating a second request.
		lm.initLoader(R.id.loader_get_keywords, null, loaderCallbacks);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		int id = loader.getId();
		// Each cursor query, when finished, starts the next one, so the lists always load in the
		// order subscribed, popular, group; the adapter's offsets are recomputed before notifying
		// because the row positions of later sections depend on the earlier cursors' sizes.
		if(id == R.id.loader_query_subscribed_keywords) {
			KeywordListAdapter keywordListAdapter = (KeywordListAdapter) listAdapter;
			// The identity check avoids recomputing offsets and rebinding the whole list when the
			// loader hands back the cursor already shown.
			if(cursor != keywordListAdapter.subscribedCursor) {
				keywordListAdapter.subscribedCursor = cursor;
				keywordListAdapter.updateOffsets();
				keywordListAdapter.notifyDataSetChanged();
			}
			initKeywordListLoader("populars");
		} else if(id == R.id.loader_query_popular_keywords) {
			KeywordListAdapter keywordListAdapter = (KeywordListAdapter) listAdapter;
			if(cursor != keywordListAdapter.popularCursor) {
				keywordListAdapter.popularCursor = cursor;
				keywordListAdapter.updateOffsets();
				keywordListAdapter.notifyDataSetChanged();
			}
			initKeywordListLoader("groups");
		} else if(id == R.id.loader_query_group_keywords) {
			((KeywordListAdapter) listAdapter).swapCursor(cursor);
		} else {
			super.onLoadFinished(loader, cursor);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Popular and group lists share one query shape; only the list id and subscription type in
		// args differ.
		if(id == R.id.loader_query_group_keywords || id == R.id.loader_query_popular_keywords) {
			return createKeywordListQuery(args);
		}
		if(id == R.id.loader_query_subscribed_keywords) {
			String[] projection = new String[]{
					"subscribed_keywords_id",
					"subscribed_keywords_hash",
					"subscribed_keywords_label",
					"subscribed_keywords_temperature",
					"subscribed_keywords_instant_email"
			};
			Uri uri = UserTable.SUBSCRIBED_KEYWORDS;
			// Subscribed keywords are read from the user table, sorted by label with the UNICODE
			// collation.
			return new ColumnCursorLoader(getContext(), uri, projection, null, null, "subscribed_keywords_label COLLATE UNICODE ASC");
		}
		return super.onCreateLoader(id, args);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		int id = loader.getId();
		// The three cursor queries are kept out of the parent's reset handling; the adapter keeps
		// its own references to their cursors.
		if(id != R.id.loader_query_group_keywords
				&& id != R.id.loader_query_popular_keywords
				&& id != R.id.loader_query_subscribed_keywords) {
			super.onLoaderReset(loader);
		}
	}

	/**
	 * Builds the query for one keyword list; args must hold the list id, and the subscription type
	 * is written into the projection as a constant column so each row carries its section's type.
	 * For "populars" the projection ends with "popular" AS keywords_subscription_type.
	 */
	public ColumnCursorLoader createKeywordListQuery(Bundle args) {
		String keywordListId = args.getString("arg:keyword_list_id");
		String subscriptionType = args.getString("arg:subscription_type");
		Uri uri = ContentUris.KEYWORD_LISTS;
		// Keeps only keywords without a subscribed_keywords_id, so keywords the member already
		// follows are left out of the popular and group sections.
		String selection = "subscribed_keywords_id IS NULL AND keyword_lists_list_id = ?";
		String[] selectionArgs = {keywordListId};
		String[] projection = new String[]{
				"keyword_lists_keyword_hash",
				"keywords_hash",
				"keywords_label",
				"keywords_temperature",
				"keywords_instant_email",
				"keywords_flag",
				"\"" + subscriptionType + "\" AS keywords_subscription_type"
		};
		// Rows keep the order stored for the list rather than an alphabetical one.
		String order = "keyword_lists_order";
		return new ColumnCursorLoader(getContext(), uri, projection, selection, selectionArgs, order);
	}

	/*-****************************-*/
	/*-         Life-cycle         -*/
	/*-****************************-*/

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Context context = getContext();
		preferences = new PrefsHolder(context);
		// The tutorial card is shown unless the member or setTutorialCardShown has stored false.
		boolean showTutorial = preferences.sharedPreferences.getBoolean("show_keywords_tutorial_card", true);
		listAdapter = new KeywordListAdapter(context, this, showTutorial);
		recyclerView.addItemDecoration(new MarginDecoration(context));
		recyclerView.addItemDecoration(new DividerDecoration(context));
		setAdapter(listAdapter);

		// Tracked only on a fresh creation, so a configuration change doesn't report the event
		// again.
		if(savedInstanceState == null) {
			TrackingEventType event = TrackingEventType.TUTORIAL_SHOWN;
			Tracker.track(this, event);
		}
	}

	/*-*******************-*/
	/*-         Debug    -*/
	/*-*******************-*/

	@Override
	public void onCreateMenu(Menu menu, MenuInflater inflater) {
		// Inflates the debug menu whose only handled item is menu_debug_show_tutorial.
		inflater.inflate(R.menu.fragment_keywords_debug, menu);
	}

	@Override
	public void onPrepareMenu(Menu menu) {
	}

	@Override
	public void onMenuClosed(Menu menu) {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		boolean handled = false;

		if(item.getItemId() == R.id.menu_debug_show_tutorial) {
			setTutorialCardShown(true);
			handled = true;
		}

		return handled;
	}

	/**
	 * Toggles the tutorial row and stores the choice under the same key onViewCreated reads, so it
	 * survives a restart.
	 */
	public void setTutorialCardShown(boolean shown) {
		KeywordListAdapter adapter = (KeywordListAdapter) this.listAdapter;
		KeywordBinder binder = adapter.newKeywordBinder;
		if(shown != binder.enabled) {
			binder.enabled = shown;
			// Only the first row is rebound, the position the tutorial card is changed at here.
			adapter.notifyItemRangeChanged(0, 1);
		}

		SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
		editor.putBoolean("show_keywords_tutorial_card", shown);
		editor.apply();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_keywords, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(savedInstanceState == null) {
			keywordsActionHelper = new KeywordsActionHelper(this, keywordsFilter);
		} else {
			keywordsActionHelper = new KeywordsActionHelper(this, savedInstanceState, keywordsFilter);

			firstRequestDone = savedInstanceState.getBoolean("state:first_request_done", true);
		}

		// Both branches end with a loader running: a fresh fragment asks for the keywords first,
		// while a restored one that already made the request reads the cache directly.
		if(firstRequestDone) {
			//Default Loaders initialisation
			firstRequestDone = false;

			LoaderManager.getInstance(this).initLoader(R.id.loader_get_keywords, null, loaderCallbacks);
		} else {
			LoaderManager lm = LoaderManager.getInstance(this);
			if(lm.getLoader(R.id.loader_query_subscribed_keywords) == null) {
				lm.initLoader(R.id.loader_query_subscribed_keywords, null, this);
			} else {
				lm.initLoader(R.id.loader_query_subscribed_keywords, null, this);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			// Result of the keyword form; the popover is created on first use with slide-in and
			// slide-out animations from the top.
			case 49752: {
				if(undoSnackbarHelper == null) {
					undoSnackbarHelper = new PopoverView(getLayoutInflater(), AnimationUtils.loadAnimation(getContext(), R.anim.popover_slide_in_top),
							AnimationUtils.loadAnimation(getContext(), R.anim.popover_slide_out_top), 0);
				}
				showPopover((ViewGroup) getView(), resultCode);
				break;
			}
		}

		// Still passed to super so the parent sees every result, including this one.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The form's answer (result codes of EditKeywordActivity): 2 saved, 3 deleted, 4 an addition and
	 * 5 an edit given up; any other code shows nothing.
	 */
	void showPopover(ViewGroup parent, int resultCode) {
		// Codes map to the arrays by resultCode - 2: for code 3 the index is 1, the deleted title
		// and message, and since 3 < 4 the thumbs-up icon and success color are used; codes 4 and
		// 5 get the canceled icon and color.
		if(resultCode < 2 || resultCode > 5) {
			return;
		}
		int[] titles = {R.string.popover_keyword_saved_title, R.string.popover_keyword_deleted_title,
				R.string.popover_action_canceled_add_title, R.string.popover_action_canceled_edit_title};
		int[] messages = {R.string.popover_keyword_saved_message, R.string.popover_keyword_deleted_message,
				R.string.popover_action_canceled_add_message, R.string.popover_action_canceled_edit_message};
		boolean done = resultCode < 4;
		undoSnackbarHelper.show(parent, done ? R.drawable.ic_mascot_thumbs_up_48dp : R.drawable.ic_mascot_nerd_outlined_48dp,
				titles[resultCode - 2], messages[resultCode - 2],
				ContextCompat.getColor(getContext(), done ? R.color.popover_success : R.color.popover_action_canceled));
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saved so onActivityCreated can tell a fresh start from a restore that already made the
		// request.
		savedInstanceState.putBoolean("state:first_request_done", firstRequestDone);

		ActionHelper keywordsActionHelper = this.keywordsActionHelper;
		savedInstanceState.putBoolean("state:show_undo_snackbar", keywordsActionHelper.showUndoSnackbar);
	}

	@Override
	public AnalyticsScreen getAnalyticsScreen() {
		return AnalyticsScreens.of("screen_name", "keyword_alerts_list");
	}

	/*-***********************-*/
	/*-        Adapter        -*/
	/*-***********************-*/

	@Override
	public Dispatcher getKeywordsAdapter() {
		return keywordsAdapter;
	}

	public void initKeywordListLoader(String keywordListId) {
		LoaderManager lm = LoaderManager.getInstance(this);
		// Any id other than "populars" selects the group loader.
		int loaderId = "populars".equals(keywordListId) ? R.id.loader_query_popular_keywords : R.id.loader_query_group_keywords;
		Bundle args = null;
		// initLoader calls onCreateLoader only when no loader with this id exists, so args are
		// built only then and stay null when an existing loader is reused.
		if(lm.getLoader(loaderId) == null) {
			args = new Bundle(2);
			args.putString("arg:keyword_list_id", keywordListId);
			if(keywordListId.equals("groups")) {
				args.putString("arg:subscription_type", "group");
			} else if(keywordListId.equals("populars")) {
				args.putString("arg:subscription_type", "popular");
			}
		}
		lm.initLoader(loaderId, args, this);
	}
}
