package com.pelnono.apps.android.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.widget.v_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import analytics.ScreenTracker;

import base.LoaderActivity;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.presentation.MainActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import di.InjectorOwner;

import dispatch.DispatchViewModel;

import handlers.UriHandlerLoader;

import injection.Injector;

import l.f_2;

import loaders.ResultLoader;

import observers.DispatchObserver;

import util.UriOpener;

/**
 * Resolves an incoming URI through a loader and launches the resulting intents. Otherwise it falls
 * back to opening the URI externally or the main screen, and it finishes after every completed
 * load.
 */
public class DispatchActivity extends LoaderActivity implements InjectorOwner {
    public static final int DEFAULT_VALUE = 0;
    public DispatchingAndroidInjector<Object> androidInjector;
    public Runnable pendingAction;
    public ViewModelProvider.Factory viewModelFactory;

    @Override
    public int[] getLoaderIds(int offset) {
        // Only the slot at offset is filled; lower slots stay 0. Example: offset 2 gives [0, 0,
        // loader_handle_uri].
        int[] ids = new int[(offset + 1)];
        ids[offset] = R.id.loader_handle_uri;
        return ids;
    }

    @Override
    public void onLoadFinished(int id, ResultLoader loader, int result, Bundle bundle) {
        if (id != R.id.loader_handle_uri) {
            throw new IllegalArgumentException(v_2.a("Unknown loader id = ", id));
        }
        UriHandlerLoader uriHandlerLoader = (UriHandlerLoader) loader;
        // Only result 1 counts as success. Every other result takes the fallback path.
        if (result != 1) {
            handleUriFallback(bundle);
            finish();
        } else if (bundle.containsKey("arg:intents")) {
            Parcelable[] parcelableArray = bundle.getParcelableArray("arg:intents");
            if (parcelableArray != null && parcelableArray.length != 0) {
                // The array cannot simply be cast unless its runtime type is Intent[], so elements
                // are copied one by one. A non-Intent element throws ClassCastException.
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
    public void onLoaderReset(int id, ResultLoader loader) {
        if (id != R.id.loader_handle_uri) {
            throw new IllegalArgumentException(v_2.a("Unknown loader id = ", id));
        }
    }

    @Override
    public ResultLoader onCreateLoader(int id, Bundle bundle) {
        if (id == R.id.loader_handle_uri) {
            return new UriHandlerLoader(getBaseContext(), bundle);
        }
        throw new IllegalArgumentException(v_2.a("Unknown loader id = ", id));
    }

    /**
     * The bundle must be non-null. If there is no URI, or UriOpener.open returns false, the main
     * screen opens instead.
     */
    public final void handleUriFallback(Bundle bundle) {
        Uri uri = (Uri) bundle.getParcelable("arg:uri");
        if (uri != null) {
            if (!UriOpener.open(this, uri, R.string.intent_chooser_url_not_handled)) {
                MainActivity.start(this);
            }
        } else {
            MainActivity.start(this);
        }
    }

    public final void loadUri(Uri uri, boolean restart) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("arg:uri", uri);
        f3.a_2 supportLoaderManager = getSupportLoaderManager();
        // onNewIntent passes true for each new URI.
        if (restart) {
            supportLoaderManager.f(R.id.loader_handle_uri, bundle, this.loaderCallbacks);
        } else {
            supportLoaderManager.e(R.id.loader_handle_uri, bundle, this.loaderCallbacks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than -1 (Activity.RESULT_OK) ends the dispatch. On OK, the pending action
        // runs if one is set.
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
        // Injection happens before super.onCreate, so viewModelFactory and androidInjector are set
        // before anything restored during super.onCreate asks for them.
        Injector.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_dispatch);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = DispatchViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same key format as ViewModelProvider's default. The instance kept in the store survives
        // configuration changes and is reused here instead of being recreated.
        String key = f_2.a("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel viewModel = viewModelStore.mMap.get(key);
        if (DispatchViewModel.class.isInstance(viewModel)) {
            if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
            }
        } else {
            viewModel = factory instanceof ViewModelProvider.KeyedFactory
                    ? ((ViewModelProvider.KeyedFactory) factory).create(key, DispatchViewModel.class)
                    : factory.create(DispatchViewModel.class);
            ViewModel previous = viewModelStore.mMap.put(key, viewModel);
            if (previous != null) {
                previous.b();
            }
        }
        DispatchViewModel dispatchViewModel = (DispatchViewModel) viewModel;

        // The observer receives the saved state bundle, which is null on first creation.
        dispatchViewModel.state.observe(this, new DispatchObserver(this, bundle));
        dispatchViewModel.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.toString();
        Uri data = intent.getData();
        // New intents without data are ignored.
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
