package com.seldera.apps.android.app;

import com.pelnono.apps.android.app.PepperApplication;

/**
 * The application singleton.
 */
public class SelderaApplication extends PepperApplication {}
