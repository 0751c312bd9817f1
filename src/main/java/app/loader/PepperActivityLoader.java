package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.repository.ActivityTypeRepository;

/**
 * Loads the groups of activity kinds with their channels: "res_activity_groups" and status 1, or
 * the status of the server's refusal (3 maintenance, 10 signed out, 0 otherwise).
 */
public final class PepperActivityLoader extends Loader {

    public final ActivityTypeRepository repository;

    public PepperActivityLoader(@NonNull Context context, @Nullable Bundle bundle, ActivityTypeRepository repository) {
        super(context, bundle);
        this.repository = repository;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        try {
            resultBundle.putParcelableArray("res_activity_groups", repository.activityGroups());
            resultBundle.putInt("arg:status", 1);
        } catch (ActivityTypeRepository.StatusException e) {
            resultBundle.putInt("arg:status", e.getStatus());
        } catch (Exception e) {
            resultBundle.putInt("arg:status", 0);
        }
        return resultBundle;
    }
}
