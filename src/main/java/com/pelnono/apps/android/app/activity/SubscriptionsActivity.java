/*
 * Shows the list of followed users and offers a refresh menu item. Its visibility follows the
 * fragment's loading state. onCreate first runs the base setup and a click listener on the
 * toolbar, then colours the system bars and adds the fragment once, looking it up by tag after
 * recreation.
 */
package com.pelnono.apps.android.app.activity;

import app.startup.SendClickListener;

import app.headertab.HeaderTabActivity;

import app.settings.FollowedUsersFragment;

import app.window.WindowStyler;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

import app.theme.ThemeAttr;

public class SubscriptionsActivity extends HeaderTabActivity {

    public FollowedUsersFragment subscriptionsFragment;

    /**
     * Runs the base onCreate, then puts a click listener on the whole toolbar view; toolbar is
     * only used after super.onCreate.
     */
    public final void onCreateWithNavigation(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Navigation icon behaviour
        toolbar.setOnClickListener(new SendClickListener(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateWithNavigation(savedInstanceState);

        // The status-bar light flag is always false, while the navigation-bar light flag follows
        // light mode; the two bars use different colour attributes.
        WindowStyler.applySystemBarColors(getWindow(), this, false, !WindowStyler.isDarkMode(this),
                new ThemeAttr(R.attr.colorBackgroundOld),
                new ThemeAttr(R.attr.colorPrimary), R.style.Theme_Pepper);
        if (savedInstanceState == null) {
            subscriptionsFragment = new FollowedUsersFragment();

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(
                    R.id.content,
                    subscriptionsFragment,
                    "SubscriptionsFragment"
            );
            ft.commit();
        } else {
            subscriptionsFragment = (FollowedUsersFragment) getSupportFragmentManager().findFragmentByTag("SubscriptionsFragment");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_subscriptions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After refreshing, the item still goes on to super.onOptionsItemSelected.
        if (id == R.id.menu_refresh) {
            subscriptionsFragment.refresh();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_refresh);

        if (item != null) {
            // Refresh is hidden while the fragment is loading or when there is no fragment; this
            // runs each time the menu is prepared.
            item.setVisible(subscriptionsFragment != null && !subscriptionsFragment.isLoading());
        }

        return super.onPrepareOptionsMenu(menu);
    }

}
