/*
 * Passes the stored email address and emailService to deleteStored and reports the outcome in
 * resultBundle under "arg:status". The suspend call runs inside runBlocking, so the loader thread
 * waits for it. When no address was restored, nothing is called and no status is written.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import app.base.Loader;
import results.DataResult;
import results.DataResultError;
import results.DataResultSuccess;
import app.dispatch2.ClearImageCacheClickListener;
import app.session.DeleteStoredSuspendKt;
import app.status.ResultStatus;

public final class EmailAddressLoader extends Loader {

    @Nullable
    public String emailAddress;

    public final ClearImageCacheClickListener emailService;

    public EmailAddressLoader(@NonNull Context context, @Nullable Bundle bundle, ClearImageCacheClickListener emailService) {
        super(context, bundle);
        this.emailService = emailService;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        if (emailAddress != null) {
            DataResult result;
            try {
                result = (DataResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> DeleteStoredSuspendKt.deleteStored(emailService, emailAddress, continuation));
            } catch (InterruptedException e) {
                // Cancelled: the bundle comes back without "arg:status", as with no address.
                return resultBundle;
            }

            boolean success = (result instanceof DataResultSuccess);
            // Success gives 1; any other result is taken to be a DataResultError and mapped by
            // ResultStatus.toStatus.
            int status = success ? 1 : ResultStatus.toStatus((DataResultError) result);

            resultBundle.putInt("arg:status", status);
        }

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // A missing key leaves emailAddress null, which makes loadInBackground skip the call.
        emailAddress = bundle.getString("arg:email_address", null);
    }
}
