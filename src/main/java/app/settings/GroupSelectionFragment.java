/*
 * Lists the groups a user can post a thread into and returns the tapped group to the calling
 * activity. After restoring or reading its state, the screen starts a local cursor query of
 * postable groups filtered by thread type. The first result of that query triggers a one-off
 * remote fetch through a separate loader, and the screen shows loading until then. When the fetch
 * reports result code 1, the query is restarted so the list re-reads the stored groups. Any other
 * code goes to ErrorHandler. doFirstRequest, the selected group and the thread type are saved
 * across recreation, so the fetch is not repeated.
 */
package app.settings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import app.content.editor.BaseRecyclerFragment;
import app.feed.adapters.GroupAndUserSuggestionAdapter;
import app.feed.adapters.GroupSelectionCallback;
import app.groups.GroupHelper;
import app.ui.threads.AnalyticsScreen;
import app.loader.GroupsSyncLoader;
import app.startup.ErrorHandler;
import app.startup.ContentUris;
import app.cursor.GroupsCursorLoader;
import app.groups.GroupSectionType;
import app.model.VisitThreadRepository;
import app.delegate.ActivityDelegate;
import app.logging.Logger;
import app.logging.type.LogCategory;

public class GroupSelectionFragment extends BaseRecyclerFragment<RecyclerView, GroupAndUserSuggestionAdapter> implements
        GroupSelectionCallback {

    /**
     * True until the first query result starts the remote fetch. Saved and restored so a recreated
     * screen does not fetch again.
     */
    public boolean doFirstRequest = true;
    /**
     * Handed to the adapter. It is 0 when neither saved state nor arguments hold it.
     */
    public long selectedMainGroupId;
    /**
     * Defaults to 1. It selects both the query filter and the analytics screen name.
     */
    public long threadTypeId = 1L;

    @Override
    public final void onListReady(@NonNull RecyclerView view) {

    }

    @Override
    public final void onListScrolled(@NonNull RecyclerView view, int dx, int dy) {

    }

    @Override
    public final void requestPostableGroups() {
        Bundle extras = new Bundle(1);
        extras.putLong("arg:thread_type_id", threadTypeId);
        // restartLoader, unlike initLoader, starts a new load even if this loader already exists.
        // It uses the current threadTypeId.
        LoaderManager.getInstance(this).restartLoader(R.id.loader_get_postable_groups, extras, loaderCallbacks);
    }

    @NonNull
    @Override
    public final AnalyticsScreen getScreen() {
        // Return threadTypeId dependent screen name
        AnalyticsScreen screen = new AnalyticsScreen();
        // threadTypeId 3 gives discussion_post_groups. Types 1, 2 and any other value give
        // deal_post_groups.
        screen.put(threadTypeId == 3L ? "discussion_post_groups" : "deal_post_groups", "screen_name");
        return screen;
    }

    @NonNull
    @Override
    public final int[] getLoaderIds(int maxLoaderId) {
        return new int[]{R.id.loader_get_postable_groups };
    }

    @Override
    public final void attachLoader(int loaderId, app.base.Loader loader) {
        switch (loaderId) {
            case R.id.loader_get_postable_groups:
                break;

            default:
                super.attachLoader(loaderId, loader);
                break;
        }
    }

    @Override
    public final app.base.Loader createLoader(int loaderId, Bundle extras) {
        switch (loaderId) {
            case R.id.loader_get_postable_groups: {
                GroupsSyncLoader loader = new GroupsSyncLoader(requireContext(), extras);
                loader.threadTypeId = -1;
                return loader;
            }

            default:
                return super.createLoader(loaderId, extras);
        }
    }

    @Override
    public final void restartLoader(int loaderId, app.base.Loader loader, int resultCode, Bundle extras) {
        switch (loaderId) {
            case R.id.loader_get_postable_groups: {
                GroupsSyncLoader syncLoader = (GroupsSyncLoader) loader;
                switch (resultCode) {
                    // Result code 1 restarts the cursor query so the list re-reads the groups. Any
                    // other code goes to ErrorHandler together with the loader's extras.
                    case 1:
                        // Refresh content
                        Bundle args = new Bundle(1);
                        args.putLong("arg:thread_type_id", threadTypeId);
                        LoaderManager.getInstance(this).restartLoader(R.id.loader_query_postable_groups, args, this);
                        break;

                    default:
                        // Display error
                        ErrorHandler.handleError(this, resultCode, extras, requireScreen());
                }
                break;
            }

            default:
                super.restartLoader(loaderId, loader, resultCode, extras);
                break;
        }
    }

    @Override
    public final int getEmptyType() {
        return EmptyView.EMPTY;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_group_selection, viewGroup, false);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state wins over the arguments. A recreated screen keeps doFirstRequest false and
        // its chosen type and group.
        if (null != savedInstanceState) {
            // Restore current state
            selectedMainGroupId = savedInstanceState.getLong("state:selected_main_group_id");
            doFirstRequest = savedInstanceState.getBoolean("state:do_first_request", true);
            threadTypeId = savedInstanceState.getLong("state:thread_type_id", 1L);
        } else {
            // Parse arguments
            Bundle arguments = requireArguments();
            selectedMainGroupId = arguments.getLong("arg:selected_main_group_id");
            threadTypeId = arguments.getLong("arg:thread_type_id", 1L);
        }

        // Setup ListAdapter
        setAdapter(new GroupAndUserSuggestionAdapter(this, selectedMainGroupId));

        // Set default emptyView type
        emptyView.setType(EmptyView.LOADING);

        // initLoader reuses an existing query loader after recreation instead of creating a new
        // one.
        Bundle args = new Bundle(1);
        args.putLong("arg:thread_type_id", threadTypeId);
        LoaderManager.getInstance(this).initLoader(R.id.loader_query_postable_groups, args, this);
    }

    @NonNull
    @Override
    public final Loader<Cursor> onCreateLoader(int id, @NonNull Bundle args) {
        switch (id) {
            case R.id.loader_query_postable_groups: {

                // Prepare loader
                final String[] projection = new String[]{
                        "groups_id",
                        "groups_title",
                        "groups_default",
                        "groups_section_deals",
                        "groups_section_discussions",
                        "groups_thread_count",
                        "groups_icon_list_url"
                };
                // The base filter is on the group list id. Its placeholder is filled by the
                // section argument built below.
                final String selection = "group_lists_list_id = ?";
                final String sortBy = "groups_title COLLATE UNICODE ASC";

                GroupsCursorLoader groupLoader = new GroupsCursorLoader(requireContext(),
                        ContentUris.groups,
                        projection, selection, null, sortBy);

                // Check if a specific thread type is requested
                long pepperThreadType = args.getLong("arg:thread_type_id", 1L);
                GroupSectionType groupSectionType = GroupSectionType.POSTABLE;
                VisitThreadRepository visitThreadRepository = null;
                // The thread type maps to a repository: 1 is deal, 2 is voucher and 3 is
                // discussion. Type 0 is rejected with an exception, before any selection args are
                // built.
                if (pepperThreadType == 1L) {
                    visitThreadRepository = VisitThreadRepository.DEAL;
                } else if (pepperThreadType == 2L) {
                    visitThreadRepository = VisitThreadRepository.VOUCHER;
                } else if (pepperThreadType == 3L) {
                    visitThreadRepository = VisitThreadRepository.DISCUSSION;
                } else if (pepperThreadType == 0L) {
                    throw new UnsupportedOperationException("Use `PepperThreadType.SECTION_DEALS` instead of `PepperThreadType.ALL_DEALS`");
                }
                // The section and repository argument always fills the first placeholder.
                String[] selectionArgs = new String[]{ActivityDelegate.toSelectionArg(groupSectionType, visitThreadRepository)};
                // Discussions use only the list filter. Deals and vouchers add a per-type column
                // that must equal "1". For example, type 2 gives "group_lists_list_id = ? AND
                // groups_thread_type_voucher = ?" with args [sectionArg, "1"].
                if (pepperThreadType == 3L) {
                    groupLoader.setSelectionArgs(selectionArgs);
                } else {
                    if (pepperThreadType == 1L) {
                        groupLoader.setSelection(groupLoader.getSelection() + " AND groups_thread_type_deal = ?");
                    } else if (pepperThreadType == 2L) {
                        groupLoader.setSelection(groupLoader.getSelection() + " AND groups_thread_type_voucher = ?");
                    }
                    groupLoader.setSelectionArgs(new String[]{selectionArgs[0], "1"});
                }
                return groupLoader;
            }

            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Override
    public final void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case R.id.loader_query_postable_groups:
                // Update adapter
                getAdapter().swapCursor(cursor);
                if (null != cursor) {
                    // Debug
                    Logger.log(LogCategory.LEGACY_JAVA, "GroupSelectionFragment", "onQueryPostableGroupsLoadFinished(): cursor.getCount() = " + cursor.getCount());
                }

                // Fetch postable groups once
                if (doFirstRequest) {
                    // Cleared before the fetch starts, so later results, including the refresh
                    // that follows the fetch, go to the else branch.
                    doFirstRequest = false;

                    Bundle extras = new Bundle(1);
                    extras.putLong("arg:thread_type_id", threadTypeId);
                    LoaderManager.getInstance(this).restartLoader(R.id.loader_get_postable_groups, extras, loaderCallbacks);
                } else {
                    // The empty state appears only after the fetch was requested. The first empty
                    // local result keeps the loading view, so the list is not marked empty before
                    // the remote groups arrive.
                    if (null == cursor || cursor.getCount() == 0) {
                        emptyView.setType(EmptyView.EMPTY);
                    }
                }
                break;

            default:
                super.onLoadFinished(loader, cursor);
                break;
        }
    }

    @Override
    public final void onLoaderReset(@NonNull Loader<Cursor> loader) {
        switch (loader.getId()) {
            case R.id.loader_query_postable_groups:
                // Drops the adapter's cursor when the loader resets, so the list no longer reads
                // from it.
                getAdapter().swapCursor(null);
                break;

            default:
                super.onLoaderReset(loader);
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save current state
        outState.putBoolean("state:do_first_request", doFirstRequest);
        outState.putLong("state:selected_main_group_id", selectedMainGroupId);
        outState.putLong("state:thread_type_id", threadTypeId);
    }

    /** A tapped group is the screen's answer, as GroupHelper reads it. */
    @Override
    public final void pickGroup(long groupId, String title) {
        Intent data = new Intent().putExtra(GroupHelper.EXTRA_GROUP_ID, groupId).putExtra(GroupHelper.EXTRA_GROUP_TITLE, title);
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }
}
