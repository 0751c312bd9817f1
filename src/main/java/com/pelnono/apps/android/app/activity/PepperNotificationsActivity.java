/*
 * Notifications screen with tabbed lists. onCreate builds a NotificationListsFragment on the tab
 * named in the launch intent, logs push-open analytics events and decides whether the user may
 * send messages. Later intents switch the visible tab in place. As FabController it shows the FAB
 * only on tab 1, or on tab 3 once conversations have loaded and messaging is allowed, and hides it
 * otherwise. The refresh item is hidden while the current list loads, and tapping it refreshes the
 * current page.
 */
package com.pelnono.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnono.apps.android.tools.AccountUtils$NoAuthAccountFoundException;
import com.pelnono.apps.android.widget.EmptyView;
import com.pelnono.apps.android.widget.behavior.FloatingActionButtonBehavior;
import com.pelnono.presentation.thread.ThreadListFragment;

import dagger.android.DispatchingAndroidInjector;

import lib.common.inject.InjectionHelper;
import lib.common.main.android.analytics.EventLogger;
import lib.common.main.android.analytics.ScreenTracker;
import lib.common.main.android.tools.helper.AppUtils;
import lib.common.main.android.ui.activity.NotificationsFabClickListener;
import lib.common.main.android.ui.activity.base.ToolbarActivity;
import lib.common.main.android.ui.adapter.PagerFragmentAdapter;
import lib.common.main.android.ui.adapter.base.BasePagerAdapter;
import lib.common.main.android.ui.callback.FabController;
import lib.common.main.android.ui.fragment.ConversationsFragment;
import lib.common.main.android.ui.fragment.NotificationListsFragment;
import lib.common.main.android.ui.fragment.base.BaseListFragment;
import lib.common.main.android.ui.fragment.base.ViewPagerFragment;

import r.o.c.o;

import s.a.d;

public class PepperNotificationsActivity extends ToolbarActivity implements FabController, d {

    /**
     * Intent extra holding the tab index to open; only indexes 0 and 1 are tracked as screens in
     * onCreate.
     */
    private static final String EXTRA_TAB = "com.seldera.apps.android.extra:tab";
    private static final String STATE_CAN_MESSAGE = "state:can_message";

    public DispatchingAndroidInjector<Object> injector;

    /**
     * Whether the account may send messages. It is computed once on first creation and carried
     * across recreation through the saved state.
     */
    public boolean canMessage;

    public FloatingActionButton floatingActionButton;
    /**
     * Created only when the layout has a FAB; showFab attaches it and hideFab removes it.
     */
    public FloatingActionButtonBehavior fabBehavior;
    /**
     * Set on first creation or looked up by tag after recreation; the menu and FAB methods expect
     * it to be non-null.
     */
    public NotificationListsFragment tabsFragment;

    /**
     * fragmentSelection becomes the tab index that onCreate or onNewIntent reads.
     */
    public static Intent createIntent(Context context, int fragmentSelection) {
        Intent intent = new Intent(context, PepperNotificationsActivity.class);
        intent.putExtra(EXTRA_TAB, fragmentSelection);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are set before the base class's
        // creation code runs.
        InjectionHelper.inject(this);
        super.onCreate(savedInstanceState);
        o fragmentManager = getSupportFragmentManager();

        // First creation only. After recreation the fragment and canMessage come back from the
        // fragment manager and saved state in the else branch.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Stays 0 when there are no extras or no tab extra.
            int selectedTab = 0;
            Context context = getBaseContext();

            if (extras != null) {
                selectedTab = extras.getInt(EXTRA_TAB, 0);

                // These flags mark an opening from a push notification, which is logged as an
                // analytics event.
                boolean sendPmListEvent = extras.getBoolean("com.seldera.apps.android.extra:firebase_send_event_push_message_list", false);
                if (sendPmListEvent) {
                    EventLogger.logEvent(context, "open_push_pm_list", null);
                }

                boolean sendKeywordsListEvent = extras.getBoolean("com.seldera.apps.android.extra:firebase_send_event_open_push_keyword_list", false);
                if (sendKeywordsListEvent) {
                    EventLogger.logEvent(getBaseContext(), "open_push_keyword_list", null);
                }
            }

            NotificationListsFragment notificationListsFragment = new NotificationListsFragment();
            Bundle arguments = new Bundle(1);
            // The selected tab goes to the fragment as an argument so it opens on that page.
            arguments.putInt("arg:selected_tab", selectedTab);
            notificationListsFragment.setArguments(arguments);
            tabsFragment = notificationListsFragment;

            r.o.c.a ft = new r.o.c.a(fragmentManager);
            // The tag lets the fragment be found again after recreation.
            ft.h(R.id.content, tabsFragment, "PepperNotificationListsVPF", 1);
            ft.e();

            try {
                // With no signed-in account, messaging is treated as not allowed.
                canMessage = AppUtils.canSendMessage(context);
            } catch (AccountUtils$NoAuthAccountFoundException e) {
                canMessage = false;
            }

            // Only tabs 0 and 1 are tracked as screens here; any other tab records nothing at this
            // point.
            if (selectedTab == 0) {
                ScreenTracker.trackScreen(this, "notifications");
            } else if (selectedTab == 1) {
                ScreenTracker.trackScreen(this, "keyword_alert");
            }

        } else {
            // Reuses the fragment restored under the same tag rather than creating another.
            tabsFragment = (NotificationListsFragment) fragmentManager.I("PepperNotificationListsVPF");
            // Falls back to the current field value, false on a fresh instance, when the key is
            // missing.
            canMessage = savedInstanceState.getBoolean(STATE_CAN_MESSAGE, canMessage);
        }

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);

        // The layout may have no FAB; every FAB method checks for null.
        if (floatingActionButton != null) {
            floatingActionButton.setOnClickListener(new NotificationsFabClickListener(this));

            fabBehavior = new FloatingActionButtonBehavior();
        }

        // Clear the toolbar's app bar layout flags
        ((AppBarLayout.b) toolbar.getLayoutParams()).a = 0;
    }

    @Override
    public s.a.a<Object> x() {
        return injector;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pepper_notifications;
    }

    @Override
    public void onResume() {
        super.onResume();

        FirebaseAnalytics.getInstance(getBaseContext()).setCurrentScreen(this, "inbox", null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        // Only intents carrying a tab index change the view; others get the superclass handling
        // only.
        if ((extras != null) && extras.containsKey(EXTRA_TAB)) {
            boolean sendPmListEvent = extras.getBoolean("com.seldera.apps.android.extra:firebase_send_event_push_message_list", false);
            boolean sendKeywordsListEvent = extras.getBoolean("com.seldera.apps.android.extra:firebase_send_event_open_push_keyword_list", false);

            if (sendPmListEvent) {
                EventLogger.logEvent(getBaseContext(), "open_push_pm_list", null);
            }

            if (sendKeywordsListEvent) {
                EventLogger.logEvent(getBaseContext(), "open_push_keyword_list", null);
            }

            // The tab lookup can return null for an index with no tab; the pager still moves to
            // that index.
            int selectedTab = extras.getInt(EXTRA_TAB, 0);
            ViewPagerFragment pagerFragment = tabsFragment;
            if (pagerFragment != null) {
                TabLayout.g tab = pagerFragment.tabLayout.g(selectedTab);
                if (tab != null) {
                    tab.a();
                }
                pagerFragment.viewPager.setCurrentItem(selectedTab);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the else branch of onCreate can restore it.
        outState.putBoolean(STATE_CAN_MESSAGE, canMessage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pepper_notifications, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The refresh item is hidden while the current page's list is loading. Pages that are not
        // BaseListFragments never hide it.
        MenuItem menuItem = menu.findItem(R.id.menu_refresh);

        if (menuItem != null) {
            boolean fragmentIsLoading = false;

            ViewPagerFragment pagerFragment = tabsFragment;
            Fragment fragment = ((PagerFragmentAdapter) pagerFragment.pagerAdapter).getFragment(pagerFragment.viewPager.getCurrentItem());
            if (fragment instanceof BaseListFragment) {
                fragmentIsLoading = ((BaseListFragment) fragment).isLoading();
            } else if (fragment != null) {
                fragment.toString();
            }

            menuItem.setVisible(!fragmentIsLoading);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Refreshes the adapter's current page. If the adapter or its current page is null
            // nothing happens, but the tap is still consumed.
            NotificationListsFragment pagerFragment = tabsFragment;
            BasePagerAdapter adapter = pagerFragment.pagerAdapter;
            Fragment item1 = null;

            if (adapter != null) {
                item1 = adapter.currentFragment;
            }

            if (item1 != null) {
                pagerFragment.refresh(item1);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideFab() {
        if (floatingActionButton != null) {
            floatingActionButton.i();
            // Detaches the coordinator behavior from the hidden FAB; showFab attaches it again.
            CoordinatorLayout.f layoutParams = (CoordinatorLayout.f) floatingActionButton.getLayoutParams();
            layoutParams.b(null);
            floatingActionButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showFab() {
        if (floatingActionButton != null) {
            ViewPagerFragment pagerFragment = tabsFragment;
            int currentTabPosition = pagerFragment.viewPager.getCurrentItem();

            boolean displaySendToppaButton = false;

            // Tab 3 needs conversations loaded and messaging allowed. It also needs the list not
            // to be loading, or the empty view to show the empty-inbox state.
            if (currentTabPosition == 3) {
                ConversationsFragment privateMessageListsFragment = (ConversationsFragment) ((PagerFragmentAdapter) pagerFragment.pagerAdapter).getFragment(3);

                if (privateMessageListsFragment != null) {
                    displaySendToppaButton = privateMessageListsFragment.loaded
                            && privateMessageListsFragment.messagingAllowed
                            && (!privateMessageListsFragment.isLoading() || (privateMessageListsFragment.emptyView.getType() == EmptyView.Type.EMPTY_INBOX_CONVERSATIONS));
                }
            } else if (currentTabPosition == 1) {
                // Tab 1 shows the FAB whenever its page fragment exists; every other tab leaves it
                // false.
                displaySendToppaButton = (ThreadListFragment) ((PagerFragmentAdapter) pagerFragment.pagerAdapter).getFragment(1) != null;
            }

            if (displaySendToppaButton) {
                // Edit icon on tab 1, add icon on tab 3.
                int icon = (tabsFragment.viewPager.getCurrentItem() == 1) ? R.drawable.ic_edit_white_24dp : R.drawable.ic_add_white_24dp;
                floatingActionButton.setImageResource(icon);

                // Reattaches the behavior removed by hideFab before showing the button.
                CoordinatorLayout.f layoutParams = (CoordinatorLayout.f) floatingActionButton.getLayoutParams();
                layoutParams.b(fabBehavior);
                floatingActionButton.setLayoutParams(layoutParams);
                floatingActionButton.p();
            }
        }
    }
}
