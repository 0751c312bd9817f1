package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

/**
 * Base of the app's background loaders. Each load writes into resultBundle and returns it; the
 * bundle given at creation is passed to restoreState. cancelSignal is set when the running load is
 * cancelled, and cancel() lets a loader stop its own work.
 */
public abstract class Loader extends AsyncTaskLoader<Object> {

    public final Context context;

    public final Bundle resultBundle = new Bundle();

    @Nullable
    public Object cancelSignal;

    @Nullable
    public Object result;

    public Loader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context);
        this.context = getContext();
        if (bundle != null) {
            restoreState(bundle);
        }
    }

    public void restoreState(Bundle bundle) {
    }

    /**
     * Stops the work of a running load. Called after cancelSignal is set.
     */
    public void cancel() {
    }

    @Override
    public void cancelLoadInBackground() {
        synchronized (this) {
            cancelSignal = Boolean.TRUE;
        }
        cancel();
    }

    @Nullable
    @Override
    protected Object onLoadInBackground() {
        // A new load starts uncancelled.
        synchronized (this) {
            cancelSignal = null;
        }
        return super.onLoadInBackground();
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(@Nullable Object data) {
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onReset() {
        cancelLoad();
        result = null;
    }
}
