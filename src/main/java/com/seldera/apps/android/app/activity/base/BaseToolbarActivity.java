package com.seldera.apps.android.app.activity.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.seldera.apps.android.R;

import base.BaseActivity;

/**
 * Base of the screens that show a single fragment in the `content` container below a toolbar. The
 * toolbar is the action bar, with the home button shown as up; subclasses handle android.R.id.home.
 */
public class BaseToolbarActivity extends BaseActivity {

    /** The toolbar of the layout, set in onCreate. */
    protected Toolbar toolbar;

    public BaseToolbarActivity() {
        super(R.layout.activity_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
