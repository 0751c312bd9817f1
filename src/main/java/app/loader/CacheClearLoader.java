package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.app.PepperApplication;

import app.base.Loader;

import android.database.Cursor;

import app.account.PreferencesHelper;
import app.core.DatabaseAccess;
import app.settings.PreferencesVersionRegistry;
import app.startup.ConfigurationSyncTask;
import com.pelnono.apps.android.api.object.PepperLocation;

import java.io.File;

/**
 * Works on stored data, chosen by mode: 0 syncs the configuration (its locations, countries) again, 2 reads
 * the stored locations as one tree ("arg:location"; status 2 when there are none), 3 empties the
 * database, 4 deletes the image cache.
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
                case 0: {
                    ConfigurationSyncTask task = new ConfigurationSyncTask(DatabaseAccess.database(), context,
                            new PreferencesVersionRegistry(context), new PreferencesHelper(context), true);
                    DatabaseAccess.database().runInTransaction(task);
                    // the country chooser's queries read the countries again
                    context.getContentResolver().notifyChange(app.startup.ContentUris.COUNTRY_LISTS, null);
                    resultBundle.putInt("arg:status", task.getStatus());
                    return resultBundle;
                }
                case 2: {
                    PepperLocation root = null;
                    try (Cursor cursor = PepperApplication.database.query(
                            "SELECT * FROM locations ORDER BY locations_depth, locations_id", null)) {
                        while (cursor.moveToNext()) {
                            PepperLocation location = new PepperLocation(cursor);
                            if (root == null) {
                                root = location;
                            } else {
                                root.addChild(location);
                            }
                        }
                    }
                    resultBundle.putParcelable("arg:location", root);
                    resultBundle.putInt("arg:status", root == null ? 2 : 1);
                    return resultBundle;
                }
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
