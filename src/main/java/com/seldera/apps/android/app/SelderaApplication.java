package com.seldera.apps.android.app;

/**
 * The application singleton.
 */
public class SelderaApplication extends BaseApplication {}
