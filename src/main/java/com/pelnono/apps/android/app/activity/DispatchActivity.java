/*
 * Resolves an incoming URI into activities to launch, then closes itself. onCreate injects
 * dependencies and starts a DispatchViewModel whose state is handed to a DispatchObserver. loadUri
 * runs a UriHandlerLoader under R.id.loader_handle_uri, with the URI stored in arg:uri. When the
 * loader finishes, onLoaderCompleted either starts the intents it returned or falls back to
 * opening the URI elsewhere or to the main screen, and finishes in every case. A new intent with
 * data restarts the loader with its URI.
 */
package com.pelnono.apps.android.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;

import analytics.ScreenTracker;

import app.base.Loader;
import app.headertab.LoaderActivity;
import app.thread.DispatchObserver;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.presentation.MainActivity;

import com.seldera.apps.android.tools.UriUtils;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import dispatch.DispatchViewModel;

import handlers.UriHandlerLoader;

public class DispatchActivity extends LoaderActivity implements HasAndroidInjector {
    public static final int DEFAULT_VALUE = 0;
    public DispatchingAndroidInjector<Object> androidInjector;
    public Runnable pendingAction;
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Returns offset + 1 slots with this activity's loader id in the last one and 0 in the others;
     * offset 2 gives [0, 0, loader_handle_uri].
     */
    @Override
    public int[] getRestoredLoaderIds(int offset) {
        int[] ids = new int[(offset + 1)];
        ids[offset] = R.id.loader_handle_uri;
        return ids;
    }

    @Override
    public void onLoaderCompleted(int id, Loader loader, int result, Bundle bundle) {
        if (id != R.id.loader_handle_uri) {
            throw new IllegalArgumentException("Unknown loader id = " + id);
        }
        UriHandlerLoader uriHandlerLoader = (UriHandlerLoader) loader;
        // A result other than 1, or a success without a non-empty arg:intents array, takes the
        // fallback path.
        if (result != 1) {
            handleUriFallback(bundle);
            finish();
        } else if (bundle.containsKey("arg:intents")) {
            Parcelable[] parcelableArray = bundle.getParcelableArray("arg:intents");
            if (parcelableArray != null && parcelableArray.length != 0) {
                // An array read back from a Bundle need not be an Intent[] even when it holds only
                // intents, so the elements are cast one by one instead of casting the whole array.
                Intent[] intents = parcelableArray instanceof Intent[] ? (Intent[]) parcelableArray : new Intent[parcelableArray.length];
                if (!(parcelableArray instanceof Intent[])) {
                    for (int i = 0; i < parcelableArray.length; i++) {
                        intents[i] = (Intent) parcelableArray[i];
                    }
                }
                startActivities(intents);
                finish();
            } else {
                handleUriFallback(bundle);
                finish();
            }
        } else {
            handleUriFallback(bundle);
            finish();
        }
    }

    @Override
    public void onLoaderReset(int id, Loader loader) {
        if (id != R.id.loader_handle_uri) {
            throw new IllegalArgumentException("Unknown loader id = " + id);
        }
    }

    @Override
    public Loader createLoader(int id, Bundle bundle) {
        if (id == R.id.loader_handle_uri) {
            return new UriHandlerLoader(getBaseContext(), bundle);
        }
        throw new IllegalArgumentException("Unknown loader id = " + id);
    }

    /**
     * Reads arg:uri from the loader's result bundle. When there is no URI, or
     * UriUtils.openNotHandledUri reports it could not open it, the main screen is started instead.
     */
    public final void handleUriFallback(Bundle bundle) {
        Uri uri = (Uri) bundle.getParcelable("arg:uri");
        if (uri != null) {
            if (!UriUtils.openNotHandledUri(this, uri, R.string.intent_chooser_url_not_handled)) {
                MainActivity.start(this);
            }
        } else {
            MainActivity.start(this);
        }
    }

    public final void loadUri(Uri uri, boolean restart) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("arg:uri", uri);
        LoaderManager supportLoaderManager = LoaderManager.getInstance(this);
        // restartLoader drops any existing loader so the new URI is processed, while initLoader
        // reuses an existing loader with this id and its earlier arguments.
        if (restart) {
            supportLoaderManager.restartLoader(R.id.loader_handle_uri, bundle, this.callbacks);
        } else {
            supportLoaderManager.initLoader(R.id.loader_handle_uri, bundle, this.callbacks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20443 is handled here: any result other than -1 closes the activity, and -1
        // runs pendingAction if one was set.
        if (requestCode == 20443) {
            if (resultCode != -1) {
                finish();
            } else if (this.pendingAction != null) {
                this.pendingAction.run();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection happens before super.onCreate, so viewModelFactory and androidInjector are
        // already set when the activity begins restoring its state.
        AndroidInjection.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_dispatch);
        // The instance kept in the store survives configuration changes and is reused here
        // instead of being recreated.
        DispatchViewModel dispatchViewModel = new ViewModelProvider(this, this.viewModelFactory).get(DispatchViewModel.class);

        dispatchViewModel.state.observe(this, new DispatchObserver(this, bundle));
        dispatchViewModel.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.toString();
        Uri data = intent.getData();
        // Intents without data are ignored; with data, restart is true so this URI replaces
        // whatever the loader handled before.
        if (data != null) {
            loadUri(data, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, "dispatch_url");
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return this.androidInjector;
    }
}
