/*
 * Customizes a Material bottom navigation item view by pointing its default margin and item layout
 * hooks at the design_bottom_navigation_margin dimension and design_bottom_navigation_item layout.
 */
package app.ui;

import android.content.Context;

import com.seldera.apps.android.R;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;

public final class BottomNavigationStyle extends BottomNavigationItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.design_bottom_navigation_item;
    }

    public BottomNavigationStyle(Context appContext) {
        super(appContext);
    }
}
