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
import app.dispatch2.ClearImageCacheClickListener;
import app.session.DeleteStoredSuspend;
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
        // With no address restored nothing runs, and the bundle comes back without "arg:status".
        // Callers must handle that key being absent.
        if (emailAddress != null) {
            DeleteStoredSuspend block = new DeleteStoredSuspend(emailService, emailAddress, null);
            DataResult result = (DataResult) B_2.x(k_2.a, block);

            boolean success = (result instanceof DataResultSuccess);
            int status = success ? 1 : ResultStatus.toStatus((DataResultError) result);

            resultBundle.putInt("arg:status", status);
        }

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // A missing key leaves emailAddress null, which skips the work in loadInBackground.
        emailAddress = bundle.getString("arg:email_address", null);
    }
}
