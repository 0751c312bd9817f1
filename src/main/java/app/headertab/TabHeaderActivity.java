/*
 * Base for activities whose layout holds an AppBarLayout and a TabLayout: onCreate runs
 * BaseActivity.onCreate through initAppBar, then looks up both views and throws a RuntimeException
 * if either id is missing.
 */
package app.headertab;

import android.os.Bundle;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

public abstract class TabHeaderActivity extends BaseActivity {

    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tab_layout;
    }

    /**
     * Runs BaseActivity.onCreate itself, so it must be called only from onCreate; calling it
     * anywhere else repeats that setup.
     */
    public final void initAppBar(Bundle bundle) {
        super.onCreate(bundle);
        appBarLayout = findViewById(R.id.appbar_layout);
        if (appBarLayout == null) {
            throw new RuntimeException("Your content must have a com.google.android.material.appbar.AppBarLayout whose id attribute is 'R.id.appbar_layout'");
        }
        // After recreation the app bar is expanded without animation, so the restored screen
        // starts with the header fully open.
        if (bundle != null) {
            appBarLayout.setExpanded(true, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initAppBar(savedInstanceState);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        if (tabLayout == null) {
            throw new RuntimeException("Your content must have a com.google.android.material.tabs.TabLayout whose id attribute is 'R.id.tab_layout'");
        }
    }
}
