package com.seldera.apps.android.app.activity.base;

import androidx.annotation.LayoutRes;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.seldera.apps.android.R;

/**
 * A tab screen (BaseTabActivity) without the floating button: subclasses style the tabs in
 * configureTabLayout and may name their own layout, with the same ids, in getLayoutResource.
 */
public abstract class TabbedActivity extends BaseTabActivity {

    @LayoutRes
    protected int getLayoutResource() {
        return R.layout.activity_base_tab;
    }

    @Override
    public int getLayoutResId() {
        return getLayoutResource();
    }

    @Override
    protected final void styleTabLayout(TabLayout tabLayout) {
        configureTabLayout(tabLayout);
    }

    @Override
    protected final void setupFab(FloatingActionButton fab) {
        if (fab != null) {
            fab.hide();
        }
    }

    protected abstract void configureTabLayout(TabLayout layout);
}
