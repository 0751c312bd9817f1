package loaders;

import android.content.Context;

/**
 * A loader of the app's loader screens, which read its id as a field; loading.LoaderManager sets
 * it when the loader is made. D is the type of its result.
 */
public abstract class Loader<D> extends app.base.Loader {

    public int id;

    public Loader(Context context) {
        super(context, null);
    }
}
