package com.pelnono.apps.android.app;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.room.Room;
import androidx.work.Configuration;

import app.coroutines.CoroutineDispatchers;
import app.coroutines.CoroutineLauncher;
import app.db.PepperDatabase;
import app.dispatch2.AppComponent;
import app.dispatch2.Dispatcher;
import app.scheduler.PostDeviceScheduler;
import app.setup.ConfigSyncTask;
import app.setup.NotificationChannelSetup;
import app.setup.SyncDependencies;

import com.pelnono.apps.android.app.service.FirebaseAnalyticsUserPropertiesService;
import com.pelnono.apps.android.app.service.PreferencesMigrationService;
import com.pelnono.backroundjobs.worker.BackgroundJobWorkerFactory;
import com.pelnono.sharedpreferences.database.PreferencesDatabase;

import dagger.android.HasAndroidInjector;

import kotlinx.coroutines.GlobalScope;

/**
 * The application's base: it starts the app's services and holds the statics that the rest of the
 * code reads.
 */
public class PepperApplication extends Application
        implements Configuration.Provider, HasAndroidInjector, s8.AndroidInjectorProvider {

    public static PepperDatabase database;

    public static PreferencesDatabase sPreferencesDatabaseInstance;

    /** The object graph of the app, made when the application is created. */
    public static AppComponent component;

    private Dispatcher androidInjector;

    /** Kept here, since the preferences hold their listeners weakly. */
    private PostDeviceScheduler postDeviceScheduler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The night mode that the member chose last, kept as the number of an AppCompatDelegate mode.
        String nightMode = PreferenceManager.getDefaultSharedPreferences(this).getString("application_default_night_mode", null);
        if (nightMode != null) {
            AppCompatDelegate.setDefaultNightMode(Integer.parseInt(nightMode));
        }
        database = Room.databaseBuilder(this, PepperDatabase.class, "pepper.db").build();
        sPreferencesDatabaseInstance =
                Room.databaseBuilder(this, PreferencesDatabase.class, "preferences.db").build();
        component = new AppComponent(this);
        // The preferences of an older version are brought to the current layout (version 24) first.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("preferences_version", 0) < 24) {
            startService(new Intent(this, PreferencesMigrationService.class));
        }
        androidInjector = component.androidInjector();
        // Analytics' properties of the device: the content settings and the server's device id.
        startService(new Intent(this, FirebaseAnalyticsUserPropertiesService.class));
        // On every start, so that the channels' names follow the current locale.
        CoroutineLauncher.launch(GlobalScope.INSTANCE, CoroutineDispatchers.ui, null, new NotificationChannelSetup(this, null), 2);
        // The configuration, off the main thread: a failed request ends in its status, not in a crash.
        CoroutineLauncher.launch(GlobalScope.INSTANCE, CoroutineDispatchers.io, null,
                new ConfigSyncTask(new SyncDependencies(this, component.sessionManager, component.configCallback.get()), null), 2);
        // The device and its preferences are registered with the API at each start, and again
        // after a sign-in or a change of the preferences that it sends.
        postDeviceScheduler = new PostDeviceScheduler(this,
                getString(com.seldera.apps.android.R.string.preferences_application_start_tab_key));
        postDeviceScheduler.schedule(null, null);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(postDeviceScheduler);
        getSharedPreferences("post_device_preferences", 0).registerOnSharedPreferenceChangeListener(postDeviceScheduler);
    }

    /**
     * WorkManager starts on its first use (the device registration at start), with the factory of the jobs that
     * need the object graph.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The app's main process, named as the package: the process that runs the jobs.
        return new Configuration.Builder().setWorkerFactory(new BackgroundJobWorkerFactory(component))
                .setDefaultProcessName(getPackageName()).build();
    }

    @Override
    public Dispatcher androidInjector() {
        return androidInjector;
    }
}
