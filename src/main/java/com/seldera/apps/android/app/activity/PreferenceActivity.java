/*
 * Hosts the app settings. On first creation it shows MainPreferenceFragment, and when a preference
 * screen is picked it opens the matching sub-fragment, rooted at that screen's key. The
 * deal-filters screen needs an authenticated account, and without one a snackbar offers login
 * instead. loadDealFilters turns the saved deal-filter preferences into a Bundle of string
 * parameters and starts the deal-filters loader, whose outcome comes back through onLoaderResult.
 * While that loader exists, back is refused with a snackbar.
 */
package com.seldera.apps.android.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.b.g;
import android.support.v4.b.n;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.m;
import android.support.v7.preference.w;
import android.text.TextUtils;
import android.view.View;

import com.seldera.apps.android.R;
import com.seldera.apps.android.tracking.ActivityTracker;
import com.seldera.apps.android.app.activity.base.BaseLoaderActivity;
import com.seldera.apps.android.content.loader.DealFiltersLoader;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.preference.AboutPreferenceFragment;
import com.seldera.apps.android.preference.AndroidNotificationsPreferenceFragment;
import com.seldera.apps.android.preference.CachePreferenceFragment;
import com.seldera.apps.android.preference.DealFiltersPreferenceFragment;
import com.seldera.apps.android.preference.MainPreferenceFragment;
import com.seldera.apps.android.preference.SyncPreferenceFragment;
import com.seldera.apps.android.tools.AccountUtils;
import com.seldera.apps.android.widget.SnackbarHelper;

public class PreferenceActivity extends BaseLoaderActivity implements android.support.v7.preference.r {

    /**
     * Read in onLoaderResult: at zero or below, the failure snackbar offers a reinit action, and
     * above zero it appears without one. Nothing in this class changes the value.
     */
    int reinitAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so the main fragment, the status bar colour and the white
        // content background are set up once. On recreation the framework restores saved fragments
        // itself.
        if (savedInstanceState == null) {
            setStatusBarColor(g.b(getBaseContext(), R.color.action_bar_dark_background));
            View content = findViewById(R.id.content);
            content.setBackgroundColor(g.b(getBaseContext(), android.R.color.white));
            MainPreferenceFragment fragment = new MainPreferenceFragment();
            getSupportFragmentManager().a().a(R.id.content, fragment, "MainPreferenceFragment").a();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.track(this);
    }

    @Override
    public final boolean a(PreferenceScreen preferenceScreen) {
        boolean returnValue = true;
        String key = preferenceScreen.p;
        if ("deal_filters".equals(key) && !AccountUtils.isAuthenticated(getBaseContext())) {
            SnackbarHelper.show(this, 0, R.string.snackbar_auth_required, R.string.snackbar_action_login, new LoginClickListener(this));
        } else {
            m f = null;
            if ("sync".equals(key)) {
                f = new SyncPreferenceFragment();
            } else if ("android_notifications".equals(key)) {
                f = new AndroidNotificationsPreferenceFragment();
            } else if ("cache".equals(key)) {
                f = new CachePreferenceFragment();
            } else if ("about".equals(key)) {
                f = new AboutPreferenceFragment();
            } else if ("deal_filters".equals(key)) {
                f = new DealFiltersPreferenceFragment();
            } else {
                // For an unknown key f stays null, and returnValue being false skips the block
                // below, which would otherwise call setArguments on null.
                returnValue = false;
            }
            if (returnValue) {
                Bundle args = new Bundle(1);
                // This argument names the preference screen the new fragment uses as its root, so
                // each sub-fragment shows only the subtree under key.
                args.putString("android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", key);
                f.setArguments(args);
                getSupportFragmentManager().a().b(f, key).a(key).a();
            }
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        // Any loader still registered under the deal-filters id blocks back with a snackbar. The
        // default back handling runs only when none exists.
        n loader = getSupportLoaderManager().b(R.id.loader_post_deal_filters);
        if (loader != null) {
            SnackbarHelper.show(this, -1, R.string.pref_snackbar_loader_has_not_finished);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Builds the loader arguments from the default shared preferences. Each boolean becomes "1" or
     * "0" under a short key: show_expired, show_nsfw and show_instore default to true, and the two
     * geo flags default to false. The loader is then started with the inherited loaderCallbacks.
     */
    public final void loadDealFilters() {
        Bundle args = new Bundle();
        SharedPreferences sharedPrefs = w.a(getBaseContext());

        String key = "show_expired";
        boolean value = sharedPrefs.getBoolean("deal_filters_show_expired", true);
        args.putString(key, value ? "1" : "0");

        key = "show_nsfw";
        value = sharedPrefs.getBoolean("deal_filters_show_nsfw", true);
        args.putString(key, value ? "1" : "0");

        key = "show_instore";
        value = sharedPrefs.getBoolean("deal_filters_show_instore", true);
        args.putString(key, value ? "1" : "0");

        key = "restrict_geo";
        value = sharedPrefs.getBoolean("deal_filters_restrict_geo", false);
        args.putString(key, value ? "1" : "0");

        key = "geo_include_national";
        // The stored key is deal_filters_include_national, while the parameter it fills is
        // geo_include_national.
        value = sharedPrefs.getBoolean("deal_filters_include_national", false);
        args.putString(key, value ? "1" : "0");

        // Selected ids are stored comma-separated and sent as indexed parameters
        String departements = sharedPrefs.getString("deal_filters_departements", null);
        // Null or empty strings add nothing. For "4,9" this puts dep[0]="4" and dep[1]="9". Ids
        // are not trimmed, so "4, 9" would send " 9".
        if (!TextUtils.isEmpty(departements)) {
            String[] depIds = departements.split(",");
            String depIdKey = null;
            for (int i = 0; i < depIds.length; i++) {
                depIdKey = "dep[" + i + "]";
                args.putString(depIdKey, depIds[i]);
            }
        }

        String regions = sharedPrefs.getString("deal_filters_regions", null);
        // Regions use the same indexing under reg[i]. The dep and reg counters are independent and
        // each starts at 0.
        if (!TextUtils.isEmpty(regions)) {
            String[] regIds = regions.split(",");
            String regIdKey = null;
            for (int i = 0; i < regIds.length; i++) {
                regIdKey = "reg[" + i + "]";
                args.putString(regIdKey, regIds[i]);
            }
        }
        getSupportLoaderManager().a(R.id.loader_post_deal_filters, args, loaderCallbacks);
    }

    @Override
    protected final BaseLoader onCreateLoader(int id, Bundle args) {
        BaseLoader loader = null;
        switch (id) {
            case R.id.loader_post_deal_filters:
                loader = new DealFiltersLoader(getBaseContext(), args);
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id: " + id);
        }
        return loader;
    }

    @Override
    protected final void onLoaderResult(int id, int result) {
        switch (id) {
            case R.id.loader_post_deal_filters:
                // Any result other than 1 is reported as a failure; 1 shows nothing.
                if (result != 1) {
                    if (reinitAttempts <= 0) {
                        SnackbarHelper.show(this, 0, R.string.pref_snackbar_could_not_load_deal_filters, R.string.pref_snackbar_reinit_loader, new ReinitLoaderClickListener(this));
                    } else {
                        SnackbarHelper.show(this, 0, R.string.pref_snackbar_could_not_load_deal_filters);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id: " + id);
        }
    }

    @Override
    protected final void onLoaderReset(int id) {
        switch (id) {
            case R.id.loader_post_deal_filters:
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id: " + id);
        }
    }

    @Override
    protected final int[] getLoaderIds() {
        return new int[]{R.id.loader_post_deal_filters};
    }
}
