package com.pelnono.apps.android.app.activity;

import app.startup.SendClickListener;

import headertab.HeaderTabActivity;

import app.settings.FollowedUsersFragment;

import systembars.WindowStyler;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.k_2;

import b2.P_2;
import b2.a_2;

import com.seldera.apps.android.R;

import theme.ThemeAttr;

public class SubscriptionsActivity extends HeaderTabActivity {

    public FollowedUsersFragment subscriptionsFragment;

    /**
     * Called first in onCreate, so base creation and the toolbar listener come before the system
     * bar colours and the fragment.
     */
    public final void onCreateWithNavigation(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Navigation icon behaviour
        toolbar.setOnClickListener(new SendClickListener(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateWithNavigation(savedInstanceState);

        WindowStyler.applySystemBarColors(getWindow(), this, false, !WindowStyler.isDarkTheme(this),
                new ThemeAttr(R.attr.colorBackgroundOld),
                new ThemeAttr(R.attr.colorPrimary), R.style.Theme_Pepper);
        if (savedInstanceState == null) {
            subscriptionsFragment = new FollowedUsersFragment();

            P_2 fm = F();

            a_2 ft = k_2.l(fm, fm);
            ft.g(
                    R.id.content,
                    subscriptionsFragment,
                    "SubscriptionsFragment",
                    1
            );
            ft.e(false);
        } else {
            // Uses the tag from the first launch and is null if no fragment was restored.
            subscriptionsFragment = (FollowedUsersFragment) F().E("SubscriptionsFragment");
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

        if (id == R.id.menu_refresh) {
            subscriptionsFragment.refresh();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_refresh);

        if (item != null) {
            // Refresh is hidden while the list is loading and whenever there is no fragment.
            item.setVisible(subscriptionsFragment != null && !subscriptionsFragment.isLoading());
        }

        return super.onPrepareOptionsMenu(menu);
    }

}
