/*
 * Reads a status through statusApi with a suspend block run on the loader thread, and reports only
 * whether it succeeded, in resultBundle under "arg:status".
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.EmptyCoroutineContext;
import app.coroutines.BlockingRunner;

import app.base.Loader;
import results.DataResult;
import results.DataResultError;
import results.DataResultSuccess;
import app.dispatch2.Dispatcher;
import app.session.ReadStoredSuspend;
import app.status.ResultStatus;

public final class UserStatusLoader extends Loader {

    public final Dispatcher statusApi;

    public UserStatusLoader(@NonNull Context context, @Nullable Bundle bundle, Dispatcher statusApi) {
        super(context, bundle);
        this.statusApi = statusApi;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        ReadStoredSuspend block = new ReadStoredSuspend(statusApi, null);
        // Blocks until the suspend block returns; the result must be a DataResult.
        DataResult result = (DataResult) BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        // The success value is discarded; 1 means success, and anything else is the error's mapped
        // code.
        int status = (result instanceof DataResultSuccess) ? 1 : ResultStatus.toStatus((DataResultError) result);

        resultBundle.putInt("arg:status", status);

        return resultBundle;
    }
}
