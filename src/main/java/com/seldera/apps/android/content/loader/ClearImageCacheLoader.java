/*
 * Deletes the image_cache directory under the app's cache directory on the loader's background
 * thread and reports the result in the inherited resultBundle.
 */
package com.seldera.apps.android.content.loader;

import android.content.Context;
import android.os.Bundle;

import com.seldera.apps.android.content.loader.base.BaseLoader;

import java.io.File;

import app.loader.CacheClearLoader;

/** Deletes the image loader's disk cache, as the newer cache settings do (CacheClearLoader). */
public final class ClearImageCacheLoader extends BaseLoader {

    public ClearImageCacheLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public Object loadInBackground() {
        CacheClearLoader.deleteRecursively(new File(context.getCacheDir(), "image_cache"));
        // The status is 1 on every run, because nothing here checks what the deletion did.
        resultBundle.putInt("arg:status", 1);
        return resultBundle;
    }
}
