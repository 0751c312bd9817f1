package com.pelnono.apps.android.app;

import android.app.Application;

/**
 * The application's base: it starts the app's services and holds the statics that the rest of the
 * code reads.
 */
public class PepperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
