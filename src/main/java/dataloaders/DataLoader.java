package dataloaders;

import android.content.Context;
import android.os.Bundle;

import loaders.Loader;

/**
 * A server load: load() does the request and stores what it brings, and gives a result code (1
 * done; else an error code, such as 61476 for a merchant that does not exist). The result is the
 * loader's resultBundle, which load() fills, with the code under arg:status.
 */
public abstract class DataLoader extends Loader<Bundle> {

    public final Bundle arguments;

    public DataLoader(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments == null ? new Bundle() : arguments;
    }

    public abstract int load(Bundle resultBundle);

    @Override
    public Object loadInBackground() {
        resultBundle.putInt("arg:status", load(resultBundle));
        return resultBundle;
    }
}
