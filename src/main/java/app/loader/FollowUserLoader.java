/*
 * Calls the follow or unfollow repository operation for one user chosen by the bundle, then
 * reports the outcome. Success copies the user's id and name from the returned FollowResult;
 * failure echoes only the requested id; "arg:status" is set in both cases.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.model.FollowResult;
import app.session.FetchStep;
import app.session.FollowApi;
import app.session.FollowRepository;
import app.status.ResultStatus;
import results.DataResult;
import results.DataResultError;
import results.DataResultSuccess;

/**
 * Follows a user, or when follow is false stops following them. Both paths write into
 * resultBundle.
 */
public final class FollowUserLoader extends Loader {

    public final FollowApi followApi;
    public final FetchStep followStore;
    // No initializers: restoreState runs from the base constructor, before they would, and sets each.
    public long userId;
    public boolean follow;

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
            // The cast requires followApi to be a FollowRepository; any other implementation
            // throws ClassCastException here.
            FollowRepository repository = (FollowRepository) followApi;
            result = repository.follow(userId);
        } else {
            // The cast requires followStore to be a FollowRepository.
            FollowRepository useCase = (FollowRepository) followStore;
            result = useCase.unfollow(userId);
        }

        // 1 on success, otherwise the error's code from ResultStatus.toStatus.
        int status = (result instanceof DataResultSuccess) ? 1 : ResultStatus.toStatus((DataResultError) result);

        if (result instanceof DataResultSuccess) {
            FollowResult follow = (FollowResult) ((DataResultSuccess) result).getValue();
            // The id written is the one in the result, not the requested userId.
            resultBundle.putLong("arg:user_id", follow.userId);
            resultBundle.putString("arg:username", follow.username);
            // Records which operation ran, so the reader can tell a follow from an unfollow.
            resultBundle.putBoolean("arg:followed", this.follow);
        } else {
            resultBundle.putLong("arg:user_id", userId);
        }

        resultBundle.putInt("arg:status", status);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        this.userId = bundle.getLong("arg:user_id", -1L);
        // userId defaults to -1 and follow to true, so a bundle without "arg:follow" follows.
        this.follow = bundle.getBoolean("arg:follow", true);
    }
}
