/*
 * Hosts the notification tabs inside a pager fragment and keeps the toolbar menu in step with the
 * selected tab. While in the foreground it listens for three notification broadcast actions,
 * registering in onResume and unregistering in onPause. The mark-as-read item first shows a
 * confirmation dialog; only the dialog's result, through onDialogResult, calls markAllAsRead.
 * Selection of the private-message tab arrives through setPrivateMessageThreadsSelected, which
 * hides mark-as-read.
 */
package com.seldera.apps.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.tabs.TabLayout;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.TabbedActivity;
import com.seldera.apps.android.app.fragment.NotificationCommentsFragment;
import com.seldera.apps.android.app.fragment.NotificationTabFragment;
import com.seldera.apps.android.app.fragment.NotificationsPagerFragment;
import com.seldera.apps.android.app.fragment.PrivateMessageSelectionListener;
import com.seldera.apps.android.app.fragment.base.RefreshHandler;
import com.seldera.apps.android.analytics.ActivityTracker;

import app.dialog.ConfirmationDialogFragment;
import app.dialog.ConfirmationDialogListener;

public class NotificationsActivity extends TabbedActivity implements ConfirmationDialogListener,
        PrivateMessageSelectionListener {
    private IntentFilter intentFilter;
    private BroadcastReceiver notificationReceiver;

    private NotificationsPagerFragment tabFragment;
    /**
     * True while the private message threads tab is selected. It hides the mark-as-read item and
     * is kept across recreation.
     */
    private boolean privateMessageThreadsSelected;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFilter = new IntentFilter(
                "com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_COMMENTS");
        intentFilter.addAction(
                "com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_ALERTS");
        intentFilter.addAction(
                "com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_PRIVATE_MESSAGES");
        intentFilter.setPriority(100); // Use a high priority to receive the broadcast
        notificationReceiver = new ThreadsBroadcastReceiver(this);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // The tab extra defaults to 5 when absent, and tab 2 counts as the private message
            // selection. For example, an intent with tab = 2 opens with mark-as-read hidden.
            final int tab = getIntent().getIntExtra("tab", 5);
            privateMessageThreadsSelected = tab == 2;

            tabFragment = NotificationsPagerFragment.newInstance(tab);
            fragmentManager.beginTransaction().add(R.id.content, tabFragment, NotificationsPagerFragment.TAG).commit();
        } else {
            // Restored from the saved state rather than recomputed from the intent, since
            // setPrivateMessageThreadsSelected may have changed it after launch.
            privateMessageThreadsSelected = savedInstanceState.getBoolean(
                    "state:private_message_threads_selected");

            tabFragment = (NotificationsPagerFragment) fragmentManager.findFragmentByTag(
                    NotificationsPagerFragment.TAG);
        }
    }

    @Override protected final void configureTabLayout(TabLayout layout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(getBaseContext(), R.color.tabs_indicator));
    }

    @Override protected void onResume() {
        super.onResume();
        // The receiver accepts broadcasts only from senders holding the named permission. Pairing
        // registration with onResume and onPause keeps one registration while the screen is in
        // front.
        registerReceiver(notificationReceiver, intentFilter,
                "com.seldera.apps.android.permission.NOTIFICATION", null);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("state:private_message_threads_selected", privateMessageThreadsSelected);
    }

    @Override protected void onPause() {
        unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_notifications, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // Mark-as-read shows only when the pager enables actions and the private message tab is
        // not selected; refresh depends only on the actions flag.
        menu.findItem(R.id.menu_mark_as_read).setVisible(
                tabFragment.actionsEnabled && !privateMessageThreadsSelected);
        menu.findItem(R.id.menu_refresh).setVisible(tabFragment.actionsEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemSelected = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_refresh: {
                // Refreshes only the tab currently shown, if there is one. The tracker call runs
                // even when no tab is present.
                final RefreshHandler tab = tabFragment.getCurrentTab();
                if (tab != null) {
                    tab.refresh(true);
                }
                ActivityTracker.track(this);
                break;
            }
            case R.id.menu_mark_as_read: {
                final NotificationTabFragment fragment = tabFragment.getCurrentTab();
                if (fragment != null && fragment instanceof NotificationCommentsFragment) {
                    // Maps the tab to a dialog type: tab 5 gives type 1 and tab 6 gives type 2.
                    // Any other tab of this fragment class throws.
                    final int tab = fragment.getTab();
                    final int type;
                    switch (tab) {
                        case 5:
                            type = 1;
                            break;
                        case 6:
                            type = 2;
                            break;
                        default:
                            throw new IllegalArgumentException(
                                    "Unknown fragment tab value = " + tab);
                    }
                    // Nothing is marked here. The confirmation returns through
                    // onDialogResult, which reads the current tab again at that point.
                    final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(type);
                    dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
                }
                break;
            }
            default:
                isItemSelected = super.onOptionsItemSelected(item);
        }
        return isItemSelected;
    }

    /**
     * Types 1 and 2 lead to the same action, so the type only confirms that the dialog came from
     * the mark-as-read flow. Any other value throws.
     */
    @Override public final void onDialogResult(int type) {
        switch (type) {
            case 1:
            case 2:
                final NotificationTabFragment tabFragment = this.tabFragment.getCurrentTab();
                if (tabFragment != null) {
                    tabFragment.markAllAsRead();
                }
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown ConfirmationDialogFragment type = " + type);
        }
    }


    /**
     * Called through PrivateMessageSelectionListener. Invalidating the menu makes
     * onPrepareOptionsMenu re-evaluate whether mark-as-read is visible.
     */
    @Override public final void setPrivateMessageThreadsSelected(boolean selected) {
        privateMessageThreadsSelected = selected;
        invalidateOptionsMenu();
    }
}
