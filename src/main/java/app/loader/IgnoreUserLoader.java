/*
 * Ignores or unignores one user, chosen by the restored ignore flag, and reports the outcome in
 * resultBundle. The bundle echoes the requested user id and the flag on success and on failure
 * alike.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.session.IgnoreApi;
import app.session.IgnoreRepository;
import app.session.IgnoreStore;
import app.status.ResultStatus;
import results.DataResult;
import results.DataResultError;
import results.DataResultSuccess;

public final class IgnoreUserLoader extends Loader {

    public final IgnoreApi ignoreApi;
    public final IgnoreStore ignoreStore;
    // No initializers: restoreState runs from the base constructor, before they would, and sets each.
    public long userId;
    public boolean ignore;

    public IgnoreUserLoader(@NonNull Context context, @Nullable Bundle bundle, IgnoreApi ignoreApi, IgnoreStore ignoreStore) {
        super(context, bundle);
        this.ignoreApi = ignoreApi;
        this.ignoreStore = ignoreStore;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        DataResult result;

        if (ignore) {
            // The cast requires ignoreApi to be an IgnoreRepository.
            IgnoreRepository repository = (IgnoreRepository) ignoreApi;
            result = repository.ignore(userId);
        } else {
            // The cast requires ignoreStore to be an IgnoreRepository.
            IgnoreRepository store = (IgnoreRepository) ignoreStore;
            result = store.unignore(userId);
        }

        // Success maps to 1; a failure must be a DataResultError, whose code comes from
        // ResultStatus.toStatus.
        int status = (result instanceof DataResultSuccess) ? 1 : ResultStatus.toStatus((DataResultError) result);

        resultBundle.putInt("arg:status", status);
        // userId here is the requested one; no value is read from the result.
        resultBundle.putLong("arg:user_id", userId);
        resultBundle.putBoolean("arg:ignore", ignore);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        this.userId = bundle.getLong("arg:user_id", -1L);
        // getBoolean without a default gives false, so a bundle without "arg:ignore" unignores;
        // userId defaults to -1.
        this.ignore = bundle.getBoolean("arg:ignore");
    }
}
