package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.paging.PagingSource;

/**
 * Reads the page "arg:page" of the members that the signed-in member mutes from the server into the
 * local cache. "arg:status": 1 a page of members, 2 a first page without any, else the failure's.
 */
public final class MutedUsersLoader extends Loader {

    public final PagingSource pagingSource;
    /** Set by restoreState, which the base constructor calls. */
    public int page;

    public MutedUsersLoader(@NonNull Context context, @Nullable Bundle bundle, PagingSource pagingSource) {
        super(context, bundle);
        this.pagingSource = pagingSource;
        if (bundle == null) {
            page = 1;
        }
    }

    @Override
    public Object loadInBackground() {
        int status = pagingSource.syncMutedUsers(page, resultBundle);
        if (status == 1 && page == 1 && resultBundle.getInt("arg:count") == 0) {
            status = 2;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        page = bundle.getInt("arg:page", 1);
    }
}
