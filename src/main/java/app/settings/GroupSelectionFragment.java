package app.settings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;

import app.content.editor.RecyclerLoaderFragment;
import app.feed.adapters.GroupSelectionCallback;
import app.feed.adapters.GroupAndUserSuggestionAdapter;
import app.ui.threads.AnalyticsScreen;
import app.loader.GroupsSyncLoader;
import app.startup.ErrorHandler;
import app.startup.ProviderUris;
import app.cursor.GroupsCursorLoader;
import app.groups.GroupSectionType;
import app.model.VisitThreadRepository;
import app.delegate.ActivityDelegate;
import app.logging.Logger;
import app.log.LogLevel;
import app.adapters.BaseSuggestionAdapter;
import app.empty.EmptyViewHost;
import app.sync.SyncLoader;

public class GroupSelectionFragment extends RecyclerLoaderFragment<RecyclerView, BaseSuggestionAdapter> implements
        GroupSelectionCallback,
        EmptyViewHost {

    /**
     * doFirstRequest gates the single fetch of postable groups and is saved, so recreation does
     * not fetch again. threadTypeId defaults to 1, the deal type.
     */
    public boolean doFirstRequest = true;
    public long selectedMainGroupId;
    public long threadTypeId = 1L;

    @Override
    public final void onListViewCreated(@NonNull RecyclerView view) {

    }

    @Override
    public final void onListScrolled(@NonNull RecyclerView view, int dx, int dy) {

    }

    @Override
    public final void requestPostableGroups() {
        Bundle extras = new Bundle(1);
        extras.putLong("arg:thread_type_id", threadTypeId);
        E3.d_2.n(this).u(R.id.loader_get_postable_groups, extras, syncLoaderCallbacks);
    }

    @NonNull
    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        // Return threadTypeId dependent screen name
        AnalyticsScreen screen = new AnalyticsScreen(29);
        // Type 3 maps to the discussion screen name; every other type reports deal_post_groups.
        screen.put(threadTypeId == 3L ? "discussion_post_groups" : "deal_post_groups", "screen_name");
        return screen;
    }

    @NonNull
    @Override
    public final int[] getLoaderIds(int maxLoaderId) {
        // Only the postable-groups loader is listed, whatever maxLoaderId is.
        return new int[]{R.id.loader_get_postable_groups };
    }

    @Override
    public final void attachLoader(int loaderId, SyncLoader loader) {
        // Nothing extra is attached for postable groups; other ids keep the superclass behaviour.
        switch (loaderId) {
            case R.id.loader_get_postable_groups:
                break;

            default:
                super.attachLoader(loaderId, loader);
                break;
        }
    }

    @Override
    public final SyncLoader createLoader(int loaderId, Bundle extras) {
        switch (loaderId) {
            case R.id.loader_get_postable_groups: {
                GroupsSyncLoader loader = new GroupsSyncLoader(this.J0(), extras);
                loader.threadTypeId = -1;
                return loader;
            }

            default:
                return super.createLoader(loaderId, extras);
        }
    }

    @Override
    public final void restartLoader(int loaderId, SyncLoader loader, int resultCode, Bundle extras) {
        switch (loaderId) {
            case R.id.loader_get_postable_groups: {
                GroupsSyncLoader syncLoader = (GroupsSyncLoader) loader;
                // Result code 1 refreshes the list. Every other code is reported through
                // ErrorHandler with the request extras.
                switch (resultCode) {
                    case 1:
                        // Refresh content
                        refreshContent();
                        break;

                    default:
                        // Display error
                        ErrorHandler.handleError(this, resultCode, extras, getOcularContext());
                }
                break;
            }

            default:
                super.restartLoader(loaderId, loader, resultCode, extras);
                break;
        }
    }

    @NonNull
    @Override
    public final EmptyView.Type getEmptyViewType() {
        return EmptyView.Type.EMPTY_NONE;
    }

    @Override
    public final View r0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_group_selection, viewGroup, false);
    }

    @Override
    public final void m0(@Nullable Bundle savedInstanceState) {
        super.m0(savedInstanceState);

        // Saved state wins over arguments. A missing selected id reads as 0 and a missing type as
        // 1.
        if (null != savedInstanceState) {
            // Restore current state
            selectedMainGroupId = savedInstanceState.getLong("state:selected_main_group_id");
            doFirstRequest = savedInstanceState.getBoolean("state:do_first_request", true);
            threadTypeId = savedInstanceState.getLong("state:thread_type_id", 1L);
        } else {
            // Parse arguments
            Bundle arguments = H;
            selectedMainGroupId = arguments.getLong("arg:selected_main_group_id");
            threadTypeId = arguments.getLong("arg:thread_type_id", 1L);
        }

        // Setup ListAdapter
        setListAdapter(adapter = new GroupAndUserSuggestionAdapter(this, selectedMainGroupId));

        // Set default emptyView type
        emptyView.setType(EmptyView.Type.LOADING);

        // Setup content
        setupContent();
        // The query loader reads the type from these args, not from the field, so it must be
        // passed here.
        Bundle args = new Bundle(1);
        args.putLong("arg:thread_type_id", threadTypeId);
        E3.d_2.n(this).w(R.id.loader_query_postable_groups, args, this);
    }

    @NonNull
    @Override
    public final i2.b_2 o(int id, @NonNull Bundle args) {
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
                final String selection = "group_lists_list_id = ?";
                // UNICODE collation orders titles by Unicode rules rather than raw byte order.
                final String sortBy = "groups_title COLLATE UNICODE ASC";

                GroupsCursorLoader groupLoader = new GroupsCursorLoader(J0(),
                        ProviderUris.GROUPS,
                        projection, selection, null, sortBy);

                // Check if a specific thread type is requested
                long pepperThreadType = args.getLong("arg:thread_type_id", 1L);
                GroupSectionType groupSectionType = GroupSectionType.POSTABLE;
                VisitThreadRepository visitThreadRepository = null;
                if (pepperThreadType == 1L) {
                    visitThreadRepository = VisitThreadRepository.DEAL;
                } else if (pepperThreadType == 2L) {
                    visitThreadRepository = VisitThreadRepository.VOUCHER;
                } else if (pepperThreadType == 3L) {
                    visitThreadRepository = VisitThreadRepository.DISCUSSION;
                } else if (pepperThreadType == 0L) {
                    throw new UnsupportedOperationException("Use `PepperThreadType.SECTION_DEALS` instead of `PepperThreadType.ALL_DEALS`");
                }
                // This argument binds group_lists_list_id for every type.
                String[] selectionArgs = new String[]{ActivityDelegate.toSelectionArg(groupSectionType, visitThreadRepository)};
                // Type 3 binds only that argument. Types 1 and 2 append a clause with one more
                // placeholder, which the trailing "1" fills.
                if (pepperThreadType == 3L) {
                    groupLoader.Q = selectionArgs;
                } else {
                    if (pepperThreadType == 1L) {
                        groupLoader.P = androidx.lifecycle.k_2.q(new StringBuilder(), groupLoader.P, " AND groups_thread_type_deal = ?");
                    } else if (pepperThreadType == 2L) {
                        groupLoader.P = androidx.lifecycle.k_2.q(new StringBuilder(), groupLoader.P, " AND groups_thread_type_voucher = ?");
                    }
                    groupLoader.Q = new String[]{selectionArgs[0], "1"};
                }
                return groupLoader;
            }

            default:
                return super.o(id, args);
        }
    }

    @Override
    public final void A(@NonNull i2.b_2 loader, Cursor cursor) {
        switch (loader.a_3) {
            case R.id.loader_query_postable_groups:
                // Update adapter
                adapter.changeCursor(cursor);
                if (null != cursor) {
                    // Debug
                    Logger.log(LogLevel.LEGACY_JAVA, "GroupSelectionFragment", "onQueryPostableGroupsLoadFinished(): cursor.getCount() = " + cursor.getCount(), null);
                }

                // Fetch postable groups once
                if (doFirstRequest) {
                    // The first finish starts the fetch even if rows are already present. The
                    // empty view stays LOADING until a later finish.
                    doFirstRequest = false;

                    Bundle extras = new Bundle(1);
                    extras.putLong("arg:thread_type_id", threadTypeId);
                    E3.d_2.n(this).u(R.id.loader_get_postable_groups, extras, syncLoaderCallbacks);
                } else {
                    // Once the fetch has been requested, an empty or null cursor switches the
                    // empty view from LOADING to EMPTY_NONE.
                    if (null == cursor || cursor.getCount() == 0) {
                        emptyView.setType(EmptyView.Type.EMPTY_NONE);
                    }
                }
                break;

            default:
                super.A(loader, cursor);
                break;
        }
    }

    @Override
    public final void r(@NonNull i2.b_2 loader) {
        switch (loader.a_3) {
            case R.id.loader_query_postable_groups:
                // Drops the adapter's cursor for this query.
                adapter.changeCursor(null);
                break;

            default:
                super.r(loader);
                break;
        }
    }

    @Override
    public final void z0(@NonNull Bundle outState) {
        super.z0(outState);

        // Save current state
        outState.putBoolean("state:do_first_request", doFirstRequest);
        // These keys must match the restore branch in m0.
        outState.putLong("state:selected_main_group_id", selectedMainGroupId);
        outState.putLong("state:thread_type_id", threadTypeId);
    }

}
