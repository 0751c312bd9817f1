package com.pelnono.apps.android.app.activity;

/** The choice of the app's launcher icon, under the name that the profile's editing starts. */
public class CustomAppIconActivity extends com.pelnono.presentation.customappicon.CustomAppIconActivity {
}
