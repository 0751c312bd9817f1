/*
 * Shows the updates of one thread in a list fed by a local content query, refreshed through an app
 * loader and decorated with smileys. onCreate reads the thread ids, onViewCreated builds the
 * adapter around a StringBuilder it shares with onCreateLoader, and onActivityCreated starts the
 * local query and the smiley loader. The first finished query triggers a refresh, whose result
 * arrives in restartLoader, as do the results of the smiley and delete loaders. Row menus built in
 * showContextMenu use two ThreadMenuCallback instances that read isPremiumUser, the adapter
 * cursor, the thread ids and the loader callbacks held here.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;
import com.pelnono.bottomsheet.BottomSheet;

import javax.inject.Inject;

import app.analytics.AnalyticsScreens;
import app.session.SessionManager;
import app.account.AccountDeletedState;
import app.bottomsheets.BottomSheetHelper;
import app.content.editor.RecyclerLoaderGridFragment;
import app.context.ContextAware;
import app.contextmenu.ContextMenu;
import app.database.ColumnCursorLoader;
import dagger.android.support.AndroidSupportInjection;
import app.dispatch2.Dispatcher;
import app.feed.adapters.ThreadUpdatesAdapterModel;
import app.feed.adapters.ThreadUpdatesView;
import app.list.holder.ThreadUpdateHolder;
import app.posting.RichContentHelper;
import app.loader.DeleteThreadUpdateLoader;
import app.loader.ThreadUpdatesLoader;
import app.cursors.SmileysLoader;
import app.startup.ContentUris;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;

public class ThreadUpdatesFragment extends RecyclerLoaderGridFragment<RecyclerView, ThreadUpdatesAdapterModel>
        implements ThreadUpdatesView, ContextAware {

    @Inject public Dispatcher listAdapter;
    @Inject public RichContentHelper deleteListener;
    @Inject public SessionManager authSession;
    /**
     * onCreateLoader clears and refills this builder, so it must be created in onViewCreated
     * before the updates query is first built.
     */
    public StringBuilder sqlBuilder;
    /**
     * Both ids stay -1 until onCreate reads the arguments; the query, refresh, edit and delete all
     * use them.
     */
    public long threadId = -1;
    public long threadTypeId = -1;

    /**
     * True until the first local query result arrives; that result then triggers one refresh and
     * clears it. It is saved and restored, so a recreated fragment keeps its value.
     */
    public boolean firstRequestDone = true;
    /**
     * Recomputed on every resume; ThreadMenuCallback shows edit and delete only when it is true.
     */
    public boolean isPremiumUser = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sqlBuilder = new StringBuilder();
        setAdapter(new ThreadUpdatesAdapterModel(requireContext(), this, new app.smiley.SmileyStore(), sqlBuilder));
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {}

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_thread_updates, menu);
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu) {}

    @Override
    public final AnalyticsScreen getScreen() {
        return AnalyticsScreens.of("screen_name", "thread_updates");
    }

    @Override
    public final void onListReady(RecyclerView recyclerView) {
        // Nothing to do
    }

    @Override
    public final void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Nothing to do
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the local updates query is handled here; every delivery, not just the first,
        // replaces the adapter cursor.
        if (loader.getId() == R.id.loader_query_updates) {
            final ColumnCursorLoader cursorLoader = (ColumnCursorLoader) loader;
            ((ThreadUpdatesAdapterModel) getAdapter()).setCursor(data);
            onContentChanged();

            // Example: the first delivery finds the flag true, clears it and refreshes, even if
            // that first cursor is empty; a later empty cursor switches the empty view to
            // EMPTY_THREAD_UPDATES.
            if (firstRequestDone) {
                // Request fresh updates once the first local query is done
                firstRequestDone = false;
                refreshUpdates();
            } else if (data == null || data.getCount() == 0) {
                // If the cursor is empty after the first request then show a specific empty view
                emptyView.setType(EmptyView.Type.EMPTY_THREAD_UPDATES);
            }
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public final void loadInitialData() {
        super.loadInitialData();
        // The initial load and the first finished query can each request a refresh; refreshUpdates
        // uses restartLoader, so a later call replaces any request still running.
        refreshUpdates();
    }

    @Override
    public final Dispatcher getSource() {
        return listAdapter;
    }

    @Override
    public final int[] getLoaderIds(int fragmentLoaderId) {
        // Ids of the app loaders this fragment creates in createLoader and answers in
        // restartLoader and onLoaderCancelled.
        return new int[] { R.id.loader_get_thread_updates, R.id.loader_query_smileys, R.id.loader_delete_thread_update };
    }

    @Override
    public final void restartLoader(int fragmentLoaderId, app.base.Loader loader, int resultCode, Bundle data) {
        if (fragmentLoaderId == R.id.loader_get_thread_updates) {
            final ThreadUpdatesLoader getUpdatesLoader = (ThreadUpdatesLoader) loader;

            // The refresh spinner stops for every result of the updates loader, success or
            // failure.
            stopRefreshing();

            // Only the listed result codes go to ErrorHandler.handleError with the current screen;
            // every other code is ignored.
            switch (resultCode) {
                case 0:
                case 61510:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    ErrorHandler.handleError(this, resultCode, data, requireScreen());
                    break;

                default:
                    break;
            }

        } else if (fragmentLoaderId == R.id.loader_query_smileys) {
            final SmileysLoader getSmileysLoader = (SmileysLoader) loader;

            switch (resultCode) {
                // Result code 1 hands the loaded smiley manager to the adapter and refreshes it;
                // other codes change nothing.
                case 1:
                    final ThreadUpdatesAdapterModel adapter = (ThreadUpdatesAdapterModel) getAdapter();
                    adapter.smileys = getSmileysLoader.getSmileyManager();
                    adapter.refresh();
                    break;

                default: break;
            }

        } else if (fragmentLoaderId == R.id.loader_delete_thread_update) {
            final DeleteThreadUpdateLoader deleteLoader = (DeleteThreadUpdateLoader) loader;
            // Destroying the delete loader on every result lets the next delete's initLoader
            // create a new loader with new arguments instead of reusing this one.
            LoaderManager.getInstance(this).destroyLoader(R.id.loader_delete_thread_update);

            // Codes 1, 2 and 4 are silent; every other code goes to ErrorHandler.handle with the
            // activity.
            switch (resultCode) {
                case 1:
                case 2:
                case 4:
                    // Nothing to report for these result codes
                    break;

                default:
                    ErrorHandler.handle(requireActivity(), resultCode, data, requireScreen());
                    break;
            }

        } else {
            super.restartLoader(fragmentLoaderId, loader, resultCode, data);
        }
    }

    @Override
    public final void onLoaderCancelled(int fragmentLoaderId, app.base.Loader loader) {
        // Cancelling one of this fragment's own three loaders needs no action; only other ids
        // reach the superclass.
        if (fragmentLoaderId == R.id.loader_get_thread_updates
                || fragmentLoaderId == R.id.loader_query_smileys
                || fragmentLoaderId == R.id.loader_delete_thread_update) {

        } else {
            super.onLoaderCancelled(fragmentLoaderId, loader);
        }
    }

    @Override
    public final app.base.Loader createLoader(int id, Bundle args) {
        app.base.Loader loader;

        if (id == R.id.loader_get_thread_updates) {
            // Each new thread updates loader also gets lastId set to -1 before it is returned.
            loader = new ThreadUpdatesLoader(getContext(), args);
            ((ThreadUpdatesLoader) loader).lastId = -1;

        } else if (id == R.id.loader_query_smileys) {
            loader = new SmileysLoader(getContext(), args);

        } else if (id == R.id.loader_delete_thread_update) {
            loader = new DeleteThreadUpdateLoader(getContext(), args, deleteListener);

        } else {
            return super.createLoader(id, args);
        }

        return loader;
    }

    @Override
    public final int getEmptyViewTypeOnEmpty() {
        return EmptyView.Type.EMPTY_THREAD_UPDATES.value;
    }

    public final void refreshUpdates() {
        final Bundle args = new Bundle(1);
        args.putLong("arg:thread_id", threadId);
        // restartLoader, unlike initLoader, discards any existing updates loader and starts one
        // with the current threadId, so each call fetches again.
        LoaderManager.getInstance(this).restartLoader(R.id.loader_get_thread_updates, args, loaderCallbacks);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isConsumed;
        final int itemId = menuItem.getItemId();

        if (itemId == R.id.menu_refresh) {
            refreshUpdates();
            // The spinner is shown here; restartLoader stops it when the updates loader reports a
            // result.
            swipeRefreshLayout.setRefreshing(true);
            isConsumed = true;

        } else {
            isConsumed = false;
        }

        return isConsumed;
    }

    public final void showContextMenu(ThreadUpdateHolder holder) {
        // The kind 0 callback goes to the bottom sheet to set item visibility, and the kind 1
        // callback goes to the context menu to act on the chosen item; both use this fragment and
        // holder.
        final BottomSheet bottomSheet = new BottomSheet(new ThreadMenuCallback(this, holder, 0));
        final ContextMenu contextMenu = new ContextMenu(
                R.string.bottom_sheet_context_menu_title_update, R.menu.fragment_thread_context_menu_thread_update,
                null, new ThreadMenuCallback(this, holder, 1), null,
                bottomSheet,
                null, null
        );

        BottomSheetHelper.show(getParentFragmentManager(), getViewLifecycleOwner(), contextMenu);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Without saved state the field keeps its default of true, so a fresh start still
            // makes its first refresh.
            firstRequestDone = savedInstanceState.getBoolean("state:first_request_done", true);
        }

        // Initialize cursor loaders, passing arguments only when they don't exist yet
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        // When the query loader already exists, initLoader reuses it and ignores args, so args are
        // built only when it is absent.
        final boolean cantQueryUpdates = loaderManager.getLoader(R.id.loader_query_updates) == null;

        Bundle args = null;
        if (cantQueryUpdates) {
            args = new Bundle(1);
            args.putLong("arg:thread_id", threadId);
        }

        loaderManager.initLoader(R.id.loader_query_updates, args, this);

        Bundle smileysArgs = null;
        // Same rule as the query loader: sizes are passed only when no smiley loader exists yet.
        if (LoaderManager.getInstance(this).getLoader(R.id.loader_query_smileys) == null) {
            smileysArgs = new Bundle(1);
            smileysArgs.putStringArray("arg:sizes", new String[]{"__smiley_16dp"});
        }

        LoaderManager.getInstance(this).initLoader(R.id.loader_query_smileys, smileysArgs, loaderCallbacks);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != R.id.loader_query_updates) {
            return super.onCreateLoader(id, args);
        }

        // args is non-null here because onActivityCreated passes args whenever this loader does
        // not yet exist.
        final long threadId = args.getLong("arg:thread_id", -1);
        final String[] projection = new String[] { "updates_id", "rich_content_object_id", "rich_content_object_type", "rich_content_content", "rich_content_tags_info", "updates_created", "updates_top_update", "updates_can_edit" };

        // Example: for thread 7 the selection reads "updates_thread_id = ? AND updates_status = ?"
        // with arguments {"7", "active"}, and the order "updates_top_update DESC, updates_created
        // DESC" puts top updates first and the newest first within each group.
        sqlBuilder.setLength(0);
        final String selection = sqlBuilder.append("updates_thread_id").append(" = ? AND ").append("updates_status").append(" = ?").toString();
        sqlBuilder.setLength(0);
        final String sortOrder = sqlBuilder.append("updates_top_update").append(" DESC, ").append("updates_created").append(" DESC").toString();

        final String[] selectionArgs = new String[2];
        selectionArgs[0] = String.valueOf(threadId);
        selectionArgs[1] = "active";

        return new ColumnCursorLoader(getContext(), ContentUris.threadUpdatesUri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public final void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected fields are set before later lifecycle
        // calls use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null; missing keys leave the ids at -1.
        threadId = getArguments().getLong("arg:thread_id", -1);
        threadTypeId = getArguments().getLong("arg:thread_type_id", -1);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // A reset of the updates query is consumed here without touching the adapter cursor; other
        // loaders go to the superclass.
        if (loader.getId() != R.id.loader_query_updates) {
            super.onLoaderReset(loader);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thread_updates, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is true only when the session state is an AccountDeletedState.
        isPremiumUser = authSession.getState() instanceof AccountDeletedState;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("state:first_request_done", firstRequestDone);
    }
}
