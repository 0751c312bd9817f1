package app.settings.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceFragmentCompat;

import app.emptyview.EmptyViewListener;
import app.ui.threads.AnalyticsScreen;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import com.pelnono.analytics.model.OcularContext;

/**
 * Base of the settings screens that run loaders. Each loader returns a Bundle whose "arg:status"
 * is handed to onLoadFinished as the result code; the screens answer for their own loader ids.
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat {

    public final LoaderManager.LoaderCallbacks<Object> loaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
            return BaseSettingsFragment.this.onCreateLoader(id, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            Bundle result = (Bundle) data;
            BaseSettingsFragment.this.onLoadFinished(loader.getId(), loader, result.getInt("arg:status"), result);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
            BaseSettingsFragment.this.onLoaderReset(loader.getId(), loader);
        }
    };

    /** Covers the list while it loads or when it cannot be shown; hidden until showEmptyView. */
    public EmptyView emptyView;

    private View preferenceList;

    @NonNull
    public abstract OcularContext getOcularContext();

    @NonNull
    public abstract AnalyticsScreen getAnalyticsScreen();

    public abstract boolean wantsOptionsMenu();

    /**
     * Sets the screen's preferences, from onCreatePreferences(Bundle, String).
     */
    public abstract void onCreatePreferences();

    /**
     * The ids of the loaders whose results this screen handles.
     */
    public int[] getLoaderIds(int pepperActivity) {
        return new int[0];
    }

    public Loader onCreateLoader(int identifier, Bundle data) {
        return null;
    }

    public void onLoadFinished(int identifier, Loader loader, int resultCode, Bundle data) {
    }

    public void onLoaderReset(int identifier, Loader loader) {
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        preferenceList = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(preferenceList);
        emptyView = (EmptyView) inflater.inflate(R.layout.view_settings_empty, root, false);
        emptyView.setVisibility(View.GONE);
        if (this instanceof EmptyViewListener) {
            emptyView.setButtonOnClickListener(v -> ((EmptyViewListener) this).reloadActivityTypes());
        }
        root.addView(emptyView);
        return root;
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        preferenceList.setVisibility(View.GONE);
    }

    public void showPreferenceList() {
        emptyView.setVisibility(View.GONE);
        preferenceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(wantsOptionsMenu());
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the loaders still running or finished are given this fragment's
        // callbacks, so their results reach the new screen.
        if (savedInstanceState != null) {
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            for (int id : getLoaderIds(0)) {
                if (loaderManager.getLoader(id) != null) {
                    loaderManager.initLoader(id, null, loaderCallbacks);
                }
            }
        }
    }
}
