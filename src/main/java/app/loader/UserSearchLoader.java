/*
 * Runs a user search for the query and options read from the bundle, as one UserSearchTask through
 * SmileyManager. The run's status goes into resultBundle, plus the task's prize identifier when it
 * has one.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.account.PreferencesHelper;
import app.base.Loader;
import app.logging.Logger;
import app.logging.type.LogCategory;
import app.pipeline.ConfigTask;
import app.runner.SmileyManager;
import app.tasks.UserSearchTask;

public final class UserSearchLoader extends Loader {

    public String query;
    public int page;
    public boolean getBadges;
    public boolean usernameMustStartWithQuery;
    public boolean sortByUsername;
    public boolean insertInList;
    public int limit;

    public UserSearchLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        // The fields are copied to locals once, so the task gets one consistent set of values even
        // if a field changes during the run.
        Context context = this.context;
        String query = this.query;
        int page = this.page;
        boolean getBadges = this.getBadges;
        boolean usernameMustStartWithQuery = this.usernameMustStartWithQuery;
        boolean sortByUsername = this.sortByUsername;
        boolean insertInList = this.insertInList;
        int limit = this.limit;

        // Writes the same fixed message on every search.
        Logger.log(LogCategory.LEGACY_JAVA, "GetUserSearchSync", "preferences() was not called before build().");

        PreferencesHelper preferencesHelper = new PreferencesHelper(context);

        UserSearchTask searchTask = new UserSearchTask(context, preferencesHelper, query, page,
                getBadges, usernameMustStartWithQuery, sortByUsername, insertInList, limit);

        List<ConfigTask> tasks = new ArrayList<>();
        tasks.add(searchTask);

        SmileyManager smileyManager = new SmileyManager(context,
                tasks.toArray(new ConfigTask[tasks.size()]), resultBundle);

        int status = smileyManager.execute();
        // -1 means the task set no identifier; readers must treat a missing "arg:prize_identifier"
        // as none.
        if (searchTask.prizeIdentifier != -1L) {
            resultBundle.putLong("arg:prize_identifier", searchTask.prizeIdentifier);
        }

        // The status goes in after the optional identifier, the last of this loader's writes.
        resultBundle.putInt("arg:status", status);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // getString without a default leaves query null when the key is absent.
        this.query = bundle.getString("arg:query");
        // page defaults to 1 and the three search flags to false.
        this.page = bundle.getInt("arg:page", 1);
        this.getBadges = bundle.getBoolean("arg:get_badges", false);
        this.usernameMustStartWithQuery = bundle.getBoolean("arg:username_must_start_with_query", false);
        this.sortByUsername = bundle.getBoolean("arg:sort_by_username", false);
        // Called from the base constructor, before any field initializer would run, so the fields
        // have none: each takes its value here. insertInList defaults to true and limit to 25.
        this.insertInList = bundle.getBoolean("arg:insert_in_list", true);
        this.limit = bundle.getInt("arg:limit", 25);
    }
}
