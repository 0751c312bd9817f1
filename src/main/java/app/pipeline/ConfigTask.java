package app.pipeline;

import android.content.Context;
import android.os.Bundle;

/**
 * One step of work run by SmileyManager. run returns a status: 1 or 2 let the next step run, any
 * other value stops the sequence. extras is the bundle the results are written to.
 */
public abstract class ConfigTask {

    public final Context context;

    public Bundle extras;

    protected ConfigTask(Context context) {
        this.context = context;
    }

    public abstract int run();
}
