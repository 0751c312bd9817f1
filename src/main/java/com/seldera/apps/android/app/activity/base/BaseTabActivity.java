package com.seldera.apps.android.app.activity.base;

import android.os.Bundle;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.seldera.apps.android.R;

/**
 * Base of the screens with tabs below the toolbar and a floating action button over the content;
 * subclasses style the tabs and give the button its action.
 */
public abstract class BaseTabActivity extends BaseToolbarActivity {

    /** The tabs below the toolbar, set in onCreate. */
    public TabLayout tabLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_base_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = findViewById(R.id.tabs);
        styleTabLayout(tabLayout);
        setupFab(findViewById(R.id.fab));
    }

    protected abstract void styleTabLayout(TabLayout tabLayout);

    protected abstract void setupFab(FloatingActionButton fab);
}
