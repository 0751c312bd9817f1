/*
 * Shows the inbox conversation list in a recycler view, fed by a local query over the
 * conversations content URI and refreshed by four further loaders that run through the base
 * fragment's loader callbacks. When the local query first returns a cursor, loadInitialData either
 * loads the latest page or checks inbox access first, and a positive access result restarts the
 * local query. Scrolling loads the latest page at the top or a partial range further down.
 * Pull-to-refresh asks for conversations updated after the newest known date. Loader results set
 * the empty-view type, the adapter footer state and the options menu, whose items depend on the
 * account and on the empty view.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.account.AccountDeletedState;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventNames;
import app.session.SessionManager;
import app.contacts.ContactRepository;
import app.content.editor.BaseRecyclerFragment;
import app.database.ColumnCursorLoader;
import app.logging.Logger;
import app.logging.type.LogCategory;
import app.dispatch2.Dispatcher;
import app.feed.adapters.ConversationListAdapter;
import app.feed.adapters.ConversationListView;
import app.list.holder.TextHolder;
import app.loader.ConversationListLoader;
import app.loader.ConversationPartialLoader;
import app.loader.InboxStatusLoader;
import app.widget.PopoverView;
import app.screen.ContextAware;
import app.session.ConversationsApi;
import app.session.ConversationsRepository;
import app.startup.AppContentUris;
import app.startup.ErrorHandler;
import app.thread.ThreadObserver;
import analytics.AnalyticsScreens;
import app.ui.threads.AnalyticsScreen;
import app.decoration.ProgressState;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.ChooseMessageRecipientActivity;
import com.seldera.apps.android.widget.EmptyView;

import dagger.android.support.AndroidSupportInjection;

public class InboxConversationsFragment extends BaseRecyclerFragment<RecyclerView, ConversationListAdapter>
        implements ConversationListView, ContextAware, MenuProvider {

    /**
     * Bundle key under which onSaveInstanceState stores firstRequestPending itself. Restoring it
     * in onActivityCreated defaults to true, so a missing key still allows the first request.
     */
    public static final String STATE_FIRST_HTTP_REQUEST_DONE = "state:first_request_done";

    /**
     * Request code matched in onActivityResult to show the deletion popover. Any other request
     * code is passed to the superclass.
     */
    public static final int RC_DELETE_CONVERSATION = 0x7835;

    /**
     * Returned from getUserState.
     */
    @Inject public Dispatcher userState;
    @Inject public ConversationsRepository conversationsRepository;
    @Inject public SessionManager sessionManager;
    /**
     * Handed to ConversationListLoader for both the latest and footer loaders.
     */
    @Inject public ContactRepository conversationLoaderFactory;
    @Inject public ConversationsApi conversationsApi;
    @Inject public AnalyticsTracker analyticsTracker;

    /**
     * Set in onSaveInstanceState and cleared in onResume. While it is set, a local query result
     * does not start the first request, and firstRequestPending stays true for later.
     */
    public boolean savedStatePending = false;

    /**
     * True until the first HTTP request has been triggered from the results of the local query.
     */
    public boolean firstRequestPending = true;

    /**
     * Created in onCreate and reused by onCreateLoader, which empties it before building each
     * selection. It must exist before the local query loader is created.
     */
    public StringBuilder queryBuilder;

    /**
     * Always set to "inboxConversations" in onActivityCreated and passed as the list id when the
     * local query is restarted.
     */
    public String listId;

    /**
     * Read from the fragment arguments only when there is no saved state, then sent with the
     * screen-view event in onResume.
     */
    public String trackingInformation;

    @Override
    public final void onLoadFinished(Loader loader, Cursor data) {
        switch (loader.getId()) {
            case R.id.loader_query_conversations:
                ColumnCursorLoader cursorLoader = (ColumnCursorLoader) loader;

                ((ConversationListAdapter) listAdapter).swapCursor(data);
                onContentChanged();

                // A null cursor only swaps the adapter and skips all request and empty-state
                // logic.
                if (data != null) {
                    // The first non-null result starts loadInitialData once, then clears the flag.
                    // Later results only set the empty-view type when the cursor has no rows.
                    if (firstRequestPending) {
                        if (!savedStatePending) {
                            firstRequestPending = false;
                            loadInitialData();
                        } else {
                            Logger.log(LogCategory.LEGACY_JAVA, "InboxConversationsFragment", "onQueryConversationsLoadFinished() onSaveInstanceState() already done. First HTTP request aborted. mListId = " + listId);
                        }
                    } else if (data.getCount() == 0) {
                        // Accounts that can send messages get the plain empty-list view, and the
                        // menu is invalidated so the start-conversation item can appear. Other
                        // accounts get the not-connected view.
                        if (sessionManager.getAccount().canSendMessages()) {
                            emptyView.setType(EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY);
                            invalidateMenu();
                        } else {
                            emptyView.setType(EmptyView.PRIVATE_MESSAGE_THREADS_NOT_CONNECTED);
                        }
                    }
                }
                break;
            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    @Override
    public final void onPageChanged2(RecyclerView view, int first, int last) {
        // verify if we are at position 0 and if we did not already loaded it
        if (first == 0) {
            Loader loadLatest = LoaderManager.getInstance(this).getLoader(R.id.loader_get_conversations_latest);
            if (loadLatest == null) {
                loadLatestConversations();
            }
        }
        else {
            int count = ((ConversationListAdapter) listAdapter).getCursorCount();
            if (count > 0) {
                long conversationListOrderStart = ((ConversationListAdapter) listAdapter).getLong(last, "conversation_lists_order");
                long conversationListOrderEnd = ((ConversationListAdapter) listAdapter).getLong((last + 24 < count - 1) ? (last + 24) : (count - 1), "conversation_lists_order");
                // Both ends must hold a positive order value, or only a log line is written and
                // nothing is loaded.
                if (conversationListOrderStart > 0 && conversationListOrderEnd > 0) {
                    Bundle args = AnalyticsScreens.bundleWithLong(2, conversationListOrderStart, "arg:after");
                    args.putLong("arg:not_after", conversationListOrderEnd);
                    LoaderManager.getInstance(this).restartLoader(R.id.loader_get_conversations_partial, args, loaderCallbacks);
                } else {
                    Logger.log(LogCategory.LEGACY_JAVA, "InboxConversationsFragment", "onPageChanged() interval not valid after = " + conversationListOrderStart + " notAfter = " + conversationListOrderEnd);
                }
            }
        }
    }

    @Override
    public final int getEmptyViewTypeOnEmpty() {
        return EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY;
    }

    @Override
    public final int getErrorEmptyType() {
        return EmptyView.PRIVATE_MESSAGE_THREADS_ERROR;
    }

    @Override
    public final void onRefreshEmptyState() {
        super.onRefreshEmptyState();
        if (emptyView.getType() == EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY) {
            invalidateMenu();
        }
    }

    @Override
    public final void loadInitialData() {
        if (sessionManager.getAccount() instanceof AccountDeletedState) {
            super.loadInitialData();
            if (sessionManager.getAccount().canSendMessages()) {
                loadLatestConversations();
            } else {
                Bundle args = new Bundle(1);
                args.putBoolean("arg:logged_in_user", true);
                LoaderManager.getInstance(this).restartLoader(R.id.loader_get_user, args, loaderCallbacks);
            }
        }
    }

    @Override
    public final void onResume() {
        // Clearing savedStatePending here lets a later local query result start the first request
        // again after a state save.
        super.onResume();

        analyticsTracker.track(new AnalyticsEvent(null,
                EventNames.EVENT_NAME_INBOX_SCREEN_VIEW,
                null,
                trackingInformation,
                "inbox"));

        savedStatePending = false;
    }

    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.of("screen_name", "inbox");
    }

    @Override
    public final void showContent() {
        // Taken before super.showContent changes the views. The menu is rebuilt only if the empty
        // view was shown before, since its visibility decides the start-conversation item.
        final boolean wasErrorEmptyType = !isEmptyViewShown();

        super.showContent();

        if (!wasErrorEmptyType) {
            invalidateMenu();
        }
    }

    @Override
    public final Dispatcher getUserState() {
        return userState;
    }

    @Override
    public final int[] getLoaderIds(int stateId) {
        return new int[] {
                R.id.loader_get_user,
                R.id.loader_get_conversations_latest,
                R.id.loader_get_conversations_footer,
                R.id.loader_get_conversations_partial
        };
    }

    @Override
    public final void onRefreshRequested(RecyclerView view) {
        refreshUpdatedConversations();
    }

    @Override
    public final void onItemRefresh(View itemView, TextHolder item) {
        refreshUpdatedConversations();
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case R.id.loader_query_conversations:
                String listId = args.getString("arg:list_id");
                boolean unreadOnly = args.getBoolean("arg:unread", false);
                queryBuilder.setLength(0);
                List<String> queryArgs = new ArrayList<>();
                queryArgs.add(listId);
                queryBuilder.append("conversation_lists_list_id").append(" = ?");
                if (unreadOnly) {
                    queryBuilder.append(" AND ").append("conversations_read").append(" = ?");
                    queryArgs.add("0");
                }
                return new ColumnCursorLoader(requireContext(),
                        AppContentUris.CONVERSATIONS,
                        new String[]{
                                "conversations_id",
                                "conversations_updated",
                                "conversations_read",
                                "users_id",
                                "users_username",
                                "users_icon_list_url",
                                "users_has_profile_user_type_banner",
                                "users_user_type_icon_url",
                                "rich_content_content",
                                "rich_content_tags_info",
                                "conversation_lists_order"
                        },
                        queryBuilder.toString(),
                        queryArgs.toArray(new String[queryArgs.size()]),
                        "conversation_lists_order DESC");
        }
        return super.onCreateLoader(id, args);
    }

    /**
     * The local query is not forwarded to the superclass on reset; the adapter's cursor is
     * cleared here.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            case R.id.loader_query_conversations:
                ((ConversationListAdapter) listAdapter).swapCursor(null);
                break;
            default:
                super.onLoaderReset(loader);
                break;
        }
    }

    @Override
    public final app.base.Loader createLoader(int stateId, Bundle args) {
        switch (stateId) {
            case R.id.loader_get_user:
                return new InboxStatusLoader(requireContext(),
                        conversationsApi,
                        conversationsRepository,
                        args);
            case R.id.loader_get_conversations_latest:
            case R.id.loader_get_conversations_footer:
                return new ConversationListLoader(requireContext(),
                        args,
                        conversationsRepository,
                        conversationLoaderFactory);
            case R.id.loader_get_conversations_partial:
                return new ConversationPartialLoader(requireContext(),
                        args,
                        conversationsRepository);
        }
        return super.createLoader(stateId, args);
    }

    @Override
    public final void onLoaderFinished(int stateId, app.base.Loader loader, int code, Bundle args) {
        switch (stateId) {
            case R.id.loader_get_user:
                InboxStatusLoader userLoader = (InboxStatusLoader) loader;
                // Code 1 with inbox access restarts the local query, which then leads to
                // loadInitialData on its first cursor. Without access, the not-connected view is
                // shown. The user branch returns early, so the superclass never sees it.
                switch (code) {
                    case 1:
                        boolean isLoggedIn = args.getBoolean("arg:can_access_inbox", false);
                        if (isLoggedIn) {
                            Bundle queryArgs = new Bundle(1);
                            queryArgs.putString("arg:list_id", listId);
                            LoaderManager.getInstance(this).restartLoader(R.id.loader_query_conversations, queryArgs, this);
                        } else {
                            emptyView.setType(EmptyView.PRIVATE_MESSAGE_THREADS_NOT_CONNECTED);
                        }
                        return;
                    case 5:
                    case 61532:
                        ErrorHandler.handleWithFragment(this, code, args, false);
                        return;
                    default:
                        ErrorHandler.showInActivity(requireActivity(), code, args, isVisibleToUser());
                }
                return;
            case R.id.loader_get_conversations_latest:
                ConversationListLoader loader2 = (ConversationListLoader) loader;
                switch (code) {
                    case 1:
                        invalidateMenu();
                        break;
                    case 5:
                    case 61532:
                        ErrorHandler.handleWithFragment(this, code, args, false);
                        break;
                    // Code 2 sets the empty-view type the same way as an empty local cursor,
                    // depending on whether the account can send messages.
                    case 2:
                        if (sessionManager.getAccount().canSendMessages()) {
                            emptyView.setType(EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY);
                            invalidateMenu();
                        } else {
                            emptyView.setType(EmptyView.PRIVATE_MESSAGE_THREADS_NOT_CONNECTED);
                        }
                        break;
                    default:
                        ErrorHandler.showInFragment(this, code, args, isVisibleToUser());
                        break;
                }
                stopRefreshing();
                break;
            case R.id.loader_get_conversations_footer:
                ConversationListLoader loader3 = (ConversationListLoader) loader;
                // Codes 1 and 2 set footer state 2. Codes other than 5 and 61532 set footer state
                // 1.
                switch (code) {
                    case 1:
                    case 2:
                        ((ConversationListAdapter) listAdapter).setFooterState(2);
                        break;
                    case 5:
                    case 61532:
                        ErrorHandler.handleWithFragment(this, code, args, false);
                        break;
                    default:
                        ((ConversationListAdapter) listAdapter).setFooterState(1);
                        break;
                }
                break;
            case R.id.loader_get_conversations_partial:
                ConversationPartialLoader loader4 = (ConversationPartialLoader) loader;
                // Only the listed codes act here. Any other partial-load code, including success,
                // changes nothing in this method.
                switch (code) {
                    case 10:
                    case 12:
                        ErrorHandler.showInActivity(requireActivity(), code, args, isVisibleToUser());
                        break;
                    case 5:
                    case 61532:
                        ErrorHandler.handleWithFragment(this, code, args, false);
                        break;
                    case 61535:
                        ErrorHandler.handleWithFragment(this, code, args, true);
                        break;
                }
                break;
            default:
                super.onLoaderFinished(stateId, loader, code, args);
        }
    }

    @Override
    public final void onLoaderStopped(int stateId, app.base.Loader loader) {
        switch (stateId) {
            case R.id.loader_get_conversations_footer:
            case R.id.loader_get_conversations_latest:
            case R.id.loader_get_conversations_partial:
            case R.id.loader_get_user:
                break;
            default:
                super.onLoaderStopped(stateId, loader);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_DELETE_CONVERSATION:
                // Only result code 61454 shows the popover. It is attached to the activity's
                // content view and skipped if that view cannot be found.
                if (resultCode == 61454) {
                    Activity activity = requireActivity();
                    ViewGroup windowContent = (ViewGroup) activity.findViewById(android.R.id.content);
                    if (windowContent != null) {
                        Context context = requireContext();
                        new PopoverView(
                                LayoutInflater.from(context),
                                AnimationUtils.loadAnimation(context, R.anim.popover_slide_in_top),
                                AnimationUtils.loadAnimation(context, R.anim.popover_slide_out_top),
                                0).show(
                                windowContent,
                                R.drawable.ic_mascot_thumbs_up_48dp,
                                R.string.popover_conversation_deletion_successful_title,
                                R.string.popover_conversation_deletion_successful_message,
                                ContextCompat.getColor(context, R.color.popover_conversation_deletion_successful_background));
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets up the adapter, decoration, account observer and menu provider. Both the observer
        // and the menu provider are bound to the view lifecycle, so they are removed when the view
        // is destroyed.
        Context context = requireContext();

        // A restored instance keeps its first-request flag. A fresh one instead reads tracking
        // information from its arguments.
        if (savedInstanceState != null) {
            firstRequestPending = savedInstanceState.getBoolean(STATE_FIRST_HTTP_REQUEST_DONE, true);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                trackingInformation = args.getString("arg:extra_tracking_information");
            }
        }

        listId = "inboxConversations";

        listAdapter = new ConversationListAdapter(context, this);
        setAdapter(listAdapter);

        recyclerView.addItemDecoration(new ProgressState(context, false));

        sessionManager.accountUpdates.observe(getViewLifecycleOwner(), new ThreadObserver(this, 1));

        requireActivity().addMenuProvider(this, getViewLifecycleOwner());
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(STATE_FIRST_HTTP_REQUEST_DONE, firstRequestPending);
        savedStatePending = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryBuilder = new StringBuilder();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swipe_refresh_layout_with_landscape_margins, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_inbox, menu);
    }

    @Override
    public final void onMenuClosed(Menu menu) {
        // Nothing to do when the menu closes
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        menu.findItem(R.id.menu_start_new_conversation)
                .setVisible(sessionManager.getAccount().canSendMessages() && sessionManager.getAccount().canStartConversations()
                        && (!isEmptyViewShown()
                    || emptyView.getType() == EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY)
                );
        menu.findItem(R.id.menu_inbox_settings)
                .setVisible(sessionManager.getAccount() instanceof AccountDeletedState);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_start_new_conversation:
                Activity activity = requireActivity();
                activity.startActivity(new Intent(activity, ChooseMessageRecipientActivity.class));
                return true;
            case R.id.menu_inbox_settings:
                Long accountUserId = sessionManager.getAccount().getUserId();
                if (accountUserId != null) {
                    Context context = requireActivity();
                    // The account settings screen is not in the build yet: it is named by its class.
                    context.startActivity(new Intent().setClassName(context, "com.pelnono.apps.android.app.activity.EditAccountSettingsActivity")
                            .putExtra("com.seldera.apps.android.extra:user_id", accountUserId.longValue()));
                }
                return true;
            default:
                return false;
        }
    }

    public final void refreshUpdatedConversations() {
        // loads the conversations updated after the most recent known update date
        long dateUpdated = ((ConversationListAdapter) listAdapter).getMaxLong("conversations_updated");
        if (dateUpdated > 0) {
            Bundle args = AnalyticsScreens.bundleWithLong(1, dateUpdated, "arg:after");
            LoaderManager.getInstance(this).restartLoader(R.id.loader_get_conversations_footer, args, loaderCallbacks);

            ((ConversationListAdapter) listAdapter).setFooterState(0);
        }
    }

    public final void loadLatestConversations() {
        // With rows present, the bounds span order values from row 0 to row 24, or to the last row
        // when there are fewer. For example, count = 10 gives rows 0..9, and count = 100 gives
        // rows 0..24. If either bound is not positive, or there are no rows, the bundle is left
        // without bounds.
        Bundle args = new Bundle(2);
        int count = ((ConversationListAdapter) listAdapter).getCursorCount();
        if (count > 0) {
            long conversationListOrderStart = ((ConversationListAdapter) listAdapter).getLong(0, "conversation_lists_order");
            long conversationListOrderEnd = ((ConversationListAdapter) listAdapter).getLong((24 <= count - 1) ? 24 : (count - 1), "conversation_lists_order");
            if (conversationListOrderStart > 0 && conversationListOrderEnd > 0) {
                args.putLong("arg:partial_after", conversationListOrderStart);
                args.putLong("arg:partial_not_after", conversationListOrderEnd);
            }
        }
        LoaderManager.getInstance(this).restartLoader(R.id.loader_get_conversations_latest, args, loaderCallbacks);
    }

    public final void invalidateMenu() {
        // getActivity is null while the fragment is detached, so late loader callbacks skip the
        // menu refresh.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.invalidateOptionsMenu();
    }
}
