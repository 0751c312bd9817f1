package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.app.PepperApplication;

import app.base.Loader;

import java.io.File;

/**
 * Clears stored data, chosen by mode: 3 empties the database, 4 deletes the image cache.
 */
public final class CacheClearLoader extends Loader {

    public final int mode;

    public CacheClearLoader(@NonNull Context context, @Nullable Bundle bundle, int mode) {
        super(context, bundle);
        this.mode = mode;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        int status;
        try {
            switch (mode) {
                case 3:
                    PepperApplication.database.clearAllTables();
                    break;
                case 4:
                    // Where the image loader keeps its disk cache.
                    deleteRecursively(new File(context.getCacheDir(), "image_cache"));
                    break;
                default:
                    throw new IllegalStateException("Unknown mode " + mode);
            }
            status = 1;
        } catch (RuntimeException e) {
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }

    /**
     * Deletes file and, for a directory, everything in it. A missing file is left as it is.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
