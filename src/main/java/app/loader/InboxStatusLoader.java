package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.account.PreferencesHelper;
import app.base.Loader;
import app.model.TrackingInfo;
import app.pipeline.ConfigTask;
import app.runner.SmileyManager;
import app.session.ConversationsApi;
import app.session.ConversationsRepository;
import app.session.InboxFragment;
import app.session.InboxRepository;
import app.session.InboxRequest;
import app.state.AccountState;
import app.status.ResultStatus;
import app.tasks.InboxStatusTask;
import results.DataResult;
import results.DataResultError;
import results.DataResultSuccess;

/**
 * Runs InboxStatusTask first, then one of two lookups depending on loggedInUser.
 */
public final class InboxStatusLoader extends Loader {

    public final ConversationsApi inboxApi;
    public final ConversationsRepository inboxSource;
    // Set by restoreState, which the base constructor runs: initializers here would reset them.
    public boolean loggedInUser;
    public boolean askForHistoryItem;
    public long userId;

    public InboxStatusLoader(@NonNull Context context, ConversationsApi inboxApi, ConversationsRepository inboxSource, @Nullable Bundle bundle) {
        super(context, bundle);

        this.inboxApi = inboxApi;
        this.inboxSource = inboxSource;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        Context context = this.context;
        List<ConfigTask> tasks = new ArrayList<>();

        PreferencesHelper preferencesHelper = new PreferencesHelper(context);
        InboxStatusTask inboxStatusTask = new InboxStatusTask(context, preferencesHelper, 0);
        tasks.add(inboxStatusTask);

        SmileyManager smileyManager = new SmileyManager(context,
                tasks.toArray(new ConfigTask[tasks.size()]), resultBundle);

        int status = smileyManager.execute();

        // The lookup runs only when the first step reports 1. Otherwise that step's status is
        // reported as is.
        if (status == 1) {
            int resultStatus;

            if (loggedInUser) {
                // The logged-in path asks inboxSource, the other path the inbox API.
                InboxFragment request = new InboxFragment(askForHistoryItem, true);
                DataResult result = inboxSource.fetch(request);
                if (result instanceof DataResultSuccess) {
                    resultStatus = 1;
                    AccountState state = (AccountState) ((DataResultSuccess) result).getValue();
                    // These keys are written only on success, so they are absent after an error.
                    resultBundle.putBoolean("arg:can_access_inbox", state.canAccessInbox());
                    resultBundle.putBoolean("arg:can_messages", state.canSendMessages());
                } else {
                    resultStatus = ResultStatus.toStatus((DataResultError)result);
                }
            } else {
                InboxRequest request = new InboxRequest(userId, askForHistoryItem);
                InboxRepository repository = (InboxRepository) inboxApi;
                DataResult result = repository.fetch(request);
                if (result instanceof DataResultSuccess) {
                    resultStatus = 1;
                    TrackingInfo trackingInfo = (TrackingInfo) ((DataResultSuccess) result).getValue();
                    // The tracking URL is written only on success.
                    resultBundle.putString("arg:tracking_pixel_url", trackingInfo.pixelUrl);
                } else {
                    resultStatus = ResultStatus.toStatus((DataResultError)result);
                }
            }

            // The lookup's status replaces the first step's status.
            status = resultStatus;
        }

        resultBundle.putInt("arg:status", status);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // -1 marks that no user id was supplied.
        this.userId = bundle.getLong("arg:user_id", -1L);
        this.loggedInUser = bundle.getBoolean("arg:logged_in_user", false);
        this.askForHistoryItem = bundle.getBoolean("arg:ask_for_history_item", false);
    }
}
