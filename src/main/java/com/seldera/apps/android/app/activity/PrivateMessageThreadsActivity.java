/*
 * Shows the private message boxes in a tabbed screen backed by PrivateMessageThreadsFragment,
 * opening on the box index from extra:box_selected, or 0 when it is absent. A later intent
 * carrying that extra moves the fragment's view pager to the requested box instead of creating a
 * new fragment. The floating button gets a NewMessageClickListener. The refresh menu item is shown
 * only while the fragment's refreshEnabled is true and forwards to its RefreshHandler. While
 * resumed, a receiver listens for the private message notification broadcast.
 */
package com.seldera.apps.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseTabActivity;
import com.seldera.apps.android.app.fragment.PrivateMessageThreadsFragment;
import com.seldera.apps.android.app.fragment.base.RefreshHandler;

public class PrivateMessageThreadsActivity extends BaseTabActivity {

    private PrivateMessageThreadsFragment boxFragment;

    private IntentFilter notificationFilter;
    private BroadcastReceiver notificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is created only on first launch. After recreation the restored instance is
        // found by its tag, so boxFragment points at the one on screen.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            int boxSelected = intent.getIntExtra("extra:box_selected", 0);
            boxFragment = PrivateMessageThreadsFragment.newInstance(boxSelected);
            fm.beginTransaction().add(R.id.content, boxFragment, PrivateMessageThreadsFragment.TAG).commit();
        } else {
            boxFragment = (PrivateMessageThreadsFragment) fm.findFragmentByTag(PrivateMessageThreadsFragment.TAG);
        }
        int color = ContextCompat.getColor(getBaseContext(), R.color.tabs_deals_discussed);
        toolbar.setBackgroundColor(color);
        setToolbarColor(ContextCompat.getColor(getBaseContext(), R.color.tabs_deals_discussed_dark));
        // Toolbar colours are reapplied on every creation, the status bar colour only on the
        // first.
        if (savedInstanceState == null)
            setStatusBarColor(color);

        notificationFilter = new IntentFilter("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_PRIVATE_MESSAGES");
        // Uses the same action and priority 100 as the single-thread screen's filter, so this
        // receiver comes before lower-priority ones for an ordered broadcast.
        notificationFilter.setPriority(100);
        notificationReceiver = new ThreadsBroadcastReceiver(this);
    }

    @Override
    protected final void styleTabLayout(TabLayout tabLayout) {
        final Context context = getBaseContext();
        tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.tabs_deals_discussed));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.tabs_indicator));
    }

    @Override
    protected final void setupFab(FloatingActionButton fab) {
        fab.setOnClickListener(new NewMessageClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is permission-guarded and paired with onPause, so the receiver is live only
        // while this screen is resumed.
        registerReceiver(notificationReceiver, notificationFilter, "com.seldera.apps.android.permission.NOTIFICATION", null);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is checked first, so an intent without it keeps the current tab. A missing
        // fragment is also ignored.
        if (intent.hasExtra("extra:box_selected") && boxFragment != null)
            boxFragment.viewPager.setCurrentItem(intent.getIntExtra("extra:box_selected", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_private_message_threads, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility is recomputed from the fragment's refreshEnabled flag each time the menu is
        // prepared.
        menu.findItem(R.id.menu_refresh).setVisible(boxFragment.refreshEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        RefreshHandler handler;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                if (boxFragment != null) {
                    handler = boxFragment.getRefreshHandler();
                    if (handler != null)
                        handler.refresh(true);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
