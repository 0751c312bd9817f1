package com.seldera.apps.android.content.loader.base;

import android.content.Context;
import android.os.Bundle;

import app.base.Loader;

/**
 * Base of the older screens' one-shot loaders: a load returns resultBundle, whose "arg:status"
 * is the result code (1 for success) that the screens' onLoaderResult receives.
 */
public abstract class BaseLoader extends Loader {

    public BaseLoader(Context context, Bundle args) {
        super(context, args);
    }

    /** The result code of a finished load: its status, 0 when it gave none. */
    public static int resultCode(Object result) {
        return result instanceof Bundle ? ((Bundle) result).getInt("arg:status") : 0;
    }
}
