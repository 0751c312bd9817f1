package app.dispatch2;

import androidx.loader.app.LoaderManager;
import androidx.preference.Preference;

import app.listing.ListSource;
import app.settings.base.BaseSettingsFragment;

import com.seldera.apps.android.R;

import kotlin.coroutines.Continuation;

/**
 * One object serves several roles: the constructor fixes kind and target, and each method casts
 * target to the type its role needs. kind 10 is the clear-image-cache preference of
 * CacheSettingsFragment; as a list source, target is the ListSource it reads from.
 */
public final class ClearImageCacheClickListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public ClearImageCacheClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        BaseSettingsFragment fragment = (BaseSettingsFragment) this.target;
        // restartLoader drops a finished clear, so every click clears again.
        LoaderManager.getInstance(fragment).restartLoader(R.id.loader_clear_image_cache, null, fragment.loaderCallbacks);
        return true;
    }

    /**
     * Lists the entries of the source held as target. Returns the result, or the suspended marker
     * when the source suspends and resumes continuation later.
     */
    public final Object loadList(Continuation<Object> continuation) {
        return ((ListSource) this.target).loadList(continuation);
    }
}
