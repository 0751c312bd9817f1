package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import Ef.k_2;
import bg.B_2;

import app.base.Loader;
import app.result.DataResult;
import app.result.DataResultError;
import app.result.DataResultSuccess;
import app.session.IgnoreApi;
import app.session.IgnoreRepository;
import app.session.IgnoreRequest;
import app.session.IgnoreStore;
import app.session.IgnoreSuspend;
import app.session.StatusRequest;
import app.session.StatusStore;
import app.session.StatusSuspend;
import app.status.ResultStatus;

public final class IgnoreUserLoader extends Loader {

    public final IgnoreApi ignoreApi;
    public final IgnoreStore ignoreStore;
    public long userId = -1L;
    public boolean ignore = true;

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
            IgnoreRequest request = new IgnoreRequest(userId);
            // The cast requires ignoreApi to be an IgnoreRepository.
            IgnoreRepository repository = (IgnoreRepository) ignoreApi;
            result = (DataResult) B_2.x(k_2.a, new IgnoreSuspend(repository, request, null));
        } else {
            StatusRequest request = new StatusRequest(userId);
            // The cast requires ignoreStore to be a StatusStore.
            StatusStore store = (StatusStore) ignoreStore;
            result = (DataResult) B_2.x(k_2.a, new StatusSuspend(store, request, null));
        }

        int status = (result instanceof DataResultSuccess) ? 1 : ResultStatus.toStatus((DataResultError) result);

        // The requested userId and ignore flag are echoed on both success and failure, so callers
        // always get them back.
        resultBundle.putInt("arg:status", status);
        resultBundle.putLong("arg:user_id", userId);
        resultBundle.putBoolean("arg:ignore", ignore);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        this.userId = bundle.getLong("arg:user_id", -1L);
        // No default is given, so a missing key reads false, not the field's initial true.
        this.ignore = bundle.getBoolean("arg:ignore");
    }
}
