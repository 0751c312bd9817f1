/*
 * Lets the user pick a message recipient by typing a username, with a 500 ms debounced remote
 * search and a local list of matching users. queueRecipientSearch posts the typed name to
 * searchHandler, and handleMessage later records it in searchHistory and restarts the remote
 * search loader. A local cursor loader reads messageable users from the user table, and
 * onLoadFinished swaps that cursor into the RecipientListView adapter. searchHistory and
 * loggedInUserName are saved in onSaveInstanceState and read back in onCreate and
 * onActivityCreated. onCreate has to run before any search is queued, because queueRecipientSearch
 * reads both searchHistory and searchHandler.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountDeletedState;
import com.pelnono.presentation.model.AccountState;
import app.analytics.AnalyticsScreens;
import app.content.editor.BaseRecyclerFragment;
import app.database.ColumnCursorLoader;
import app.feed.adapters.OnSuggestionClickListener;
import app.feed.adapters.RecipientListView;
import app.list.holder.TextHolder;
import app.loader.UserSearchLoader;
import app.provider.UserTable;
import app.session.SessionManager;
import app.startup.ErrorHandler;
import app.thread.CommentTextWatcher;
import app.ui.threads.AnalyticsScreen;
import app.decoration.ProgressState;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import java.util.ArrayList;

import javax.inject.Inject;

public class ChooseMessageRecipientFragment extends BaseRecyclerFragment<RecyclerView, RecipientListView>
    implements OnSuggestionClickListener, Handler.Callback, dagger.android.HasAndroidInjector {

  /**
   * Injected in onAttach and handed out by androidInjector for child injection.
   */
  @Inject public dagger.android.DispatchingAndroidInjector<Object> adapter;
  @Inject public SessionManager authenticatedUserProvider;

  /**
   * Created in onCreate with this fragment as its callback, so every delayed message lands in
   * handleMessage.
   */
  public Handler searchHandler;
  /**
   * Third selection argument of the local user query, which keeps this name out of the results; it
   * stays null unless the account branch in onActivityCreated or saved state sets it.
   */
  public String loggedInUserName;
  public TextView recipientInput;
  /**
   * Names already sent to the remote search; stored in saved state as a string list.
   */
  public ArrayList searchHistory;

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Bound here because onActivityCreated reads this field's text right after the view exists.
    recipientInput = (TextView) view.findViewById(R.id.recipient_username);
    recipientInput.addTextChangedListener(new CommentTextWatcher(this, 4));
    recipientInput.setOnEditorActionListener(new EditorActionListener(this, 0));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
      Bundle savedState) {
    return inflater.inflate(R.layout.fragment_choose_message_recipient, viewGroup, false);
  }

  @Override
  public final AnalyticsScreen getScreen() {
    return AnalyticsScreens.of("screen_name", "private_message_recipient");
  }

  @Override
  public final void onListReady(RecyclerView list) {
  }

  @Override
  public final void onListScrolled(RecyclerView recyclerView, int verticalDelta, int horizontalDelta) {
  }

  /**
   * Clicking a suggestion does nothing in this fragment.
   */
  @Override public final void onSuggestionClicked(View target, TextHolder holder) {

  }

  @Override
  public final void onLoadFinished(Loader<Cursor> cursorLoader,
      Cursor cursor) {

    // Only the local suggestion loader is handled here; every other id goes to the superclass.
    final int id = cursorLoader.getId();
    switch (id) {
      case R.id.loader_query_user_suggestions:
        ((RecipientListView) listAdapter).swapCursor(cursor);
        // With a null cursor or zero rows, the empty view changes from search instructions to no
        // results; with rows, its type stays as it was.
        if (cursor == null || cursor.getCount() == 0) {
          emptyView.setType(EmptyView.SEARCH_EMPTY);
        }
        break;

      default:
        super.onLoadFinished(cursorLoader, cursor);
        break;
    }
    
  }

  @Override
  public final int[] getLoaderIds(int state) {
    // Reports only the remote search loader, whatever the state argument is.
    return new int[] {
        R.id.loader_get_user_search_results
        };
  }

  @Override
  public final void restartLoader(int loaderId, app.base.Loader loader, int errorType,
      Bundle details) {
    switch (loaderId) {
      case R.id.loader_get_user_search_results:
        // For the remote search loader, only statuses 5, 6, 10 and 12 are shown in the activity;
        // every other status does nothing here. isResumed tells the handler whether the fragment
        // is in the foreground.
        switch (errorType) {
          case 5:
          case 6:
          case 10:
          case 12:
            ErrorHandler.showInActivity(requireActivity(), errorType, details, isResumed());
            break;
        }
        break;

      default:
        super.restartLoader(loaderId, loader, errorType, details);
        break;
    }

  }

  @Override
  public final void attachLoader(int loaderId, app.base.Loader loader) {
    switch (loaderId) {
      // The remote search loader needs no attach step.
      case R.id.loader_get_user_search_results:

        break;

      default:
        super.attachLoader(loaderId, loader);
        break;
    }
  }

  @Override
  public final app.base.Loader createLoader(int loaderId, Bundle args) {
    switch (loaderId) {
      case R.id.loader_get_user_search_results:
        // Its arguments are the bundle built in handleMessage.
        return new UserSearchLoader(getContext(), args);

      default:
        return super.createLoader(loaderId, args);
    }
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Context context = getContext();
    // Local variable shadowing the field; setAdapter stores it, and later code reads the field
    // back as a RecipientListView.
    RecipientListView listAdapter = new RecipientListView(this, context);
    setAdapter(listAdapter);

    recyclerView.addItemDecoration(new ProgressState(context, Boolean.FALSE));
    // Instructions show until a local query returns no rows.
    emptyView.setType(EmptyView.SEARCH_INSTRUCTIONS);

    // On a fresh start the name comes from the account, but only when the account is an
    // AccountDeletedState; on recreation it comes from saved state.
    if (savedInstanceState == null) {
      AccountState accountState = authenticatedUserProvider.getAccount();
      if (accountState instanceof AccountDeletedState) {
        loggedInUserName = accountState.getUsername();
      }
    }
    else {
      loggedInUserName = savedInstanceState.getString("state:logged_in_user_name");
    }

    // Re-queues whatever is already in the input. Empty text queues nothing, and after recreation
    // a name already in the restored history is skipped.
    String recipientQuery = recipientInput.getText().toString();
    queueRecipientSearch(recipientQuery);
  }

  @Override
  public final Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

    Loader<Cursor> cursorLoader;
    switch (id) {
      case R.id.loader_query_user_suggestions:
        // The query is wrapped in wildcards, so "ann" becomes "%ann%" and matches "joanna" as well
        // as "ann". Rows are sorted by username, ignoring case.
        String query = bundle.getString("arg:username");
        cursorLoader = new ColumnCursorLoader(getContext(), UserTable.CONTENT_URI, new String[] {
            "users_id", "users_username", "users_has_profile_user_type_banner",
            "users_icon_list_url", "users_user_type_icon_url"
        },
            "users_messageable = ? AND users_username LIKE ? AND users_username != ?",
            new String[] {
              "1",
              (new StringBuilder().append("%").append(query).append("%")).toString(),
              loggedInUserName
            }, "users_username COLLATE NOCASE ASC");
        break;

      default:
        cursorLoader = super.onCreateLoader(id, bundle);
        break;
    }
    return cursorLoader;
  }

  @Override
  public final void onAttach(Context context) {
    // Injection comes before super.onAttach so the injected fields are set before the superclass
    // runs.
    dagger.android.support.AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  @Override
  public final void onLoaderReset(Loader<Cursor> loader) {
    // Other loaders go to the superclass first, but the adapter's cursor is cleared for every
    // loader id.
    if (loader.getId() != R.id.loader_query_user_suggestions) {
      super.onLoaderReset(loader);
    }
    
    ((RecipientListView) listAdapter).swapCursor(null);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      searchHistory = savedInstanceState
          .getStringArrayList("state:search_history");
    }
    else {
      // Raw list; it holds only the String names that handleMessage adds.
      searchHistory = new ArrayList();
    }

    searchHandler = new Handler(this);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // store logged in user name and search history
    outState.putString("state:logged_in_user_name", loggedInUserName);
    outState.putStringArrayList("state:search_history",
        searchHistory);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Drops any debounced search still waiting, so handleMessage cannot restart a loader after the
    // fragment is destroyed.
    searchHandler.removeMessages(R.id.handler_recipient_changed);
  }

  public final void queueRecipientSearch(String username) {
    // Each distinct non-empty name is searched at most once, and the history survives recreation,
    // so retyping a name already searched starts no search.
    if (TextUtils.isEmpty(username) == false && searchHistory.contains(username) == false) {
      final Message msg = Message.obtain();
      msg.what = R.id.handler_recipient_changed;
      msg.obj = username;
      // Debounce: typing "a", "an" and "ann" within 500 ms searches only "ann", and only "ann"
      // enters the history.
      searchHandler.removeMessages(R.id.handler_recipient_changed);
      searchHandler.sendMessageDelayed(msg, 500L);
    }
  }

  @Override
  public final boolean handleMessage(Message msg) {
    switch (msg.what) {
      case R.id.handler_recipient_changed:
        final String query = (String) msg.obj;
        // A name enters the history only when its delayed message fires, not when it is queued.
        searchHistory.add(query);
        // The remote search asks for page 1 with 10 results and requires usernames to start with
        // the query.
        final Bundle args = new Bundle(4);
        args.putString("arg:query", query);
        args.putBoolean("arg:username_must_start_with_query", true);
        args.putInt("arg:page", 1);
        args.putInt("arg:limit", 10);
        LoaderManager manager = LoaderManager.getInstance(this);
        manager.restartLoader(R.id.loader_get_user_search_results, args, loaderCallbacks);
        break;
    }

    // Returns true for every message, so the Handler treats all of them as handled.
    return true;
  }

  @Override
  public final dagger.android.AndroidInjector<Object> androidInjector() {
    return adapter;
  }

  @Override
  public final int getEmptyType() {
    // No-results is the empty type reported to the superclass.
    return EmptyView.SEARCH_EMPTY;
  }
}
