package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.base.Loader;
import app.users.UserListSource;

/**
 * Reads the page "arg:page" (the first when none is given) of the members that the signed-in
 * member follows from the server into the local cache, where the followed members' screen lists them.
 */
public final class UserListLoader extends Loader {

    public final UserListSource userListSource;
    /** Set by restoreState, which the base constructor calls. */
    public int page;

    public UserListLoader(Context context, @Nullable Bundle bundle, UserListSource userListSource) {
        super(context, bundle);
        this.userListSource = userListSource;
        if (bundle == null) {
            page = 1;
        }
    }

    @Override
    public Object loadInBackground() {
        resultBundle.putInt("arg:status", userListSource.syncFollowedUsers(page, resultBundle));
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        page = bundle.getInt("arg:page", 1);
    }
}
