package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import Ef.k_2;
import bg.B_2;

import app.base.Loader;
import app.model.FollowResult;
import app.result.DataResult;
import app.result.DataResultError;
import app.result.DataResultSuccess;
import app.session.FetchAndProcessSuspend;
import app.session.FetchStep;
import app.session.FollowApi;
import app.session.FollowRepository;
import app.session.FollowRequest;
import app.session.FollowSuspend;
import app.session.UserStatusCheckUseCase;
import app.session.UserStatusRequest;
import app.status.ResultStatus;

/**
 * Follows a user, or when follow is false runs the user status check instead. Both paths write
 * into resultBundle.
 */
public final class FollowUserLoader extends Loader {

    public final FollowApi followApi;
    public final FetchStep followStore;
    public long userId = -1L;
    public boolean follow = true;

    public FollowUserLoader(@NonNull Context context, @Nullable Bundle bundle, FollowApi followApi, FetchStep followStore) {
        super(context, bundle);
        this.followApi = followApi;
        this.followStore = followStore;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        DataResult result;
        if (follow) {
            FollowRequest request = new FollowRequest(userId);
            // The cast requires followApi to be a FollowRepository. Any other FollowApi throws
            // ClassCastException here.
            FollowRepository repository = (FollowRepository) followApi;
            result = (DataResult) B_2.x(k_2.a, new FollowSuspend(repository, request, null));
        } else {
            UserStatusRequest request = new UserStatusRequest(userId);
            // The cast requires followStore to be a UserStatusCheckUseCase.
            UserStatusCheckUseCase useCase = (UserStatusCheckUseCase) followStore;
            result = (DataResult) B_2.x(k_2.a, new FetchAndProcessSuspend(useCase, request, null));
        }

        // 1 means success. Any other result must be a DataResultError or the cast throws.
        int status = (result instanceof DataResultSuccess) ? 1 : ResultStatus.toStatus((DataResultError) result);

        if (result instanceof DataResultSuccess) {
            // On success the id and username come from the FollowResult, not from the requested
            // userId.
            FollowResult follow = (FollowResult) ((DataResultSuccess) result).value;
            resultBundle.putLong("arg:user_id", follow.userId);
            resultBundle.putString("arg:username", follow.username);
            resultBundle.putBoolean("arg:followed", this.follow);
        } else {
            // On failure only the requested id is written, so "arg:username" and "arg:followed"
            // are absent.
            resultBundle.putLong("arg:user_id", userId);
        }

        resultBundle.putInt("arg:status", status);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        this.userId = bundle.getLong("arg:user_id", -1L);
        // The input key is "arg:follow" and the output key is "arg:followed". When the key is
        // missing, the loader follows.
        this.follow = bundle.getBoolean("arg:follow", true);
    }
}
