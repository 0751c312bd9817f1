package com.pelnono.apps.android.app;

import android.app.Application;

import app.db.PepperDatabase;

/**
 * The application's base: it starts the app's services and holds the statics that the rest of the
 * code reads.
 */
public class PepperApplication extends Application {

    public static PepperDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
