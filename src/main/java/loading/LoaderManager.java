/*
 * Every androidx loader-manager call is delegated to the instance that
 * androidx.loader.app.LoaderManager.getInstance gives for the owner, so loaders are kept and
 * reused as androidx keeps them. The initLoader and restartLoader overloads that take this class's
 * LoaderCallbacks wrap them in an Adapter. The Adapter turns androidx's create, finish and reset
 * calls into the query-named methods. When a loader is created, the Adapter writes the id into the
 * loader's id field before androidx gets the loader, so later callbacks can tell loaders apart by
 * that field.
 */
package loading;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import loaders.Loader;

/**
 * The loader manager of the app's loader screens: androidx's, for loaders.Loader and callbacks
 * named after what they load.
 */
public final class LoaderManager extends androidx.loader.app.LoaderManager {

    /** The callbacks of a query loader. */
    public interface LoaderCallbacks {
        Loader onCreateQueryLoader(int id, Bundle arguments);

        void onQueryLoadFinished(Loader loader, Object data);

        void onQueryLoaderReset(Loader loader);
    }

    private final androidx.loader.app.LoaderManager manager;

    /**
     * The owner must be both a LifecycleOwner and a ViewModelStoreOwner, because getInstance needs
     * both.
     */
    public <T extends LifecycleOwner & ViewModelStoreOwner> LoaderManager(T owner) {
        manager = androidx.loader.app.LoaderManager.getInstance(owner);
    }

    @Override
    public <D> androidx.loader.content.Loader<D> initLoader(int id, Bundle arguments,
            androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.initLoader(id, arguments, callbacks);
    }

    @Override
    public <D> androidx.loader.content.Loader<D> restartLoader(int id, Bundle arguments,
            androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.restartLoader(id, arguments, callbacks);
    }

    @Override
    public void destroyLoader(int id) {
        manager.destroyLoader(id);
    }

    @Override
    public <D> androidx.loader.content.Loader<D> getLoader(int id) {
        return manager.getLoader(id);
    }

    @Override
    public void markForRedelivery() {
        manager.markForRedelivery();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        manager.dump(prefix, fd, writer, args);
    }

    /**
     * A new Adapter is made on each call, so the callbacks given here are the ones that receive
     * this id's create, finish and reset calls.
     */
    public void initLoader(int id, Bundle arguments, LoaderCallbacks callbacks) {
        manager.initLoader(id, arguments, new Adapter(callbacks));
    }

    public void restartLoader(int id, Bundle arguments, LoaderCallbacks callbacks) {
        manager.restartLoader(id, arguments, new Adapter(callbacks));
    }

    private static final class Adapter implements androidx.loader.app.LoaderManager.LoaderCallbacks<Object> {
        private final LoaderCallbacks callbacks;

        Adapter(LoaderCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @SuppressWarnings("unchecked")
        @Override
        public androidx.loader.content.Loader<Object> onCreateLoader(int id, Bundle arguments) {
            // onCreateQueryLoader must return a loaders.Loader, since its id field is set next;
            // the raw type lets androidx hold it as Loader<Object>.
            Loader loader = callbacks.onCreateQueryLoader(id, arguments);
            // Passing id 3 to initLoader gives loader.id 3, which onQueryLoadFinished and
            // onQueryLoaderReset can read.
            loader.id = id;
            return loader;
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Object> loader, Object data) {
            // The cast holds because every loader reaching this Adapter was made by its
            // onCreateLoader.
            callbacks.onQueryLoadFinished((Loader) loader, data);
        }

        @Override
        public void onLoaderReset(androidx.loader.content.Loader<Object> loader) {
            callbacks.onQueryLoaderReset((Loader) loader);
        }
    }
}
