package app.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.coroutines.DispatcherProvider;

/**
 * The version code of the installed app.
 */
public final class VersionProvider {
    public final Context context;
    public final DispatcherProvider dispatchers;

    public VersionProvider(Context context, DispatcherProvider dispatchers) {
        this.context = context;
        this.dispatchers = dispatchers;
    }

    /** The installed version code, or 0 when the package cannot be read. */
    @SuppressWarnings("deprecation")
    public int version() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
