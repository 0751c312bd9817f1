/*
 * Hosts the tabbed deals screen of one group. start opens it with the group id, order 1 and the
 * history flag as extras. The overrides below give the TabActivity base the fragment to show, the
 * tab chosen from those extras, the count keys, icons and plurals for deals and vouchers, and the
 * fragment tag. onCreate injects dependencies before the base runs, then hands the
 * BadgeViewModel's navigation events to an ActivityObserver tied to the resumed state.
 */
package com.pelnono.apps.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.seldera.apps.android.R;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import dagger.android.AndroidInjection;

import viewmodel.BadgeViewModel;

import kotlin.Pair;

import androidx.core.os.BundleKt;

import analytics.AnalyticsEvent;

import observers.LiveDataObservers;

import groups.GroupDealsFragment;

import common.ActivityObserver;
import common.AnalyticsEvents;
import common.TabActivity;

import tracking.ScreenTracker;

import dagger.android.HasAndroidInjector;

public class GroupDealsActivity extends TabActivity implements HasAndroidInjector {

    public static final int DEFAULT_TAB = 0;

    /**
     * Always sends order 1, which getSelectedTab turns into tab 0, so screens opened this way
     * start on the first tab.
     */
    public static void start(Activity activity, long groupId, boolean isHistoryItemNeeded){
        Intent intent = new Intent(activity, GroupDealsActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:group_", groupId);
        intent.putExtra("com.seldera.apps.android.extra:order_by", 1);
        intent.putExtra("com.seldera.apps.android.extra:history_item_needed", isHistoryItemNeeded);
        activity.startActivity(intent);
    }

    /**
     * Returned by androidInjector so fragments of this activity can be injected through it.
     */
    @Inject public DispatchingAndroidInjector<Object> injector;

    @Inject public ViewModelProvider.Factory viewModelFactory;

    @Override
    public AnalyticsEvent.Builder buildTrackingParams() {
        AnalyticsEvent.Builder builder = AnalyticsEvents.builder("screen_name", "group");
        builder.add("group_id", groupId);
        return builder;
    }

    @Override public AnalyticsEvent buildTrackingEvent() {
        return buildTrackingParams().build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are already set while the
        // base onCreate and the view model lookup below run.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // The view model kept in the store, or a new one made by the factory and kept there
        BadgeViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(BadgeViewModel.class);
        // Passing RESUMED ties delivery of navigation events to the resumed state of this
        // activity.
        LiveDataObservers.observe(this, Lifecycle.State.RESUMED, viewModel.getNavigationEvents(), new ActivityObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Track Screen
        ScreenTracker.trackScreen(this, "group");
    }

    @Override
    public Fragment createFragment(long value, int selectedTab, boolean isHistoryItemNeeded) {
        Fragment fragment = new GroupDealsFragment();
        Bundle arguments = BundleKt.bundleOf(
                new Pair<String, Object>("arg:group_id", value),
                new Pair<String, Object>("arg:selected_tab", selectedTab),
                new Pair<String, Object>("arg:history_item_needed", isHistoryItemNeeded)
        );
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getSelectedTab(Bundle extras) {
        // Without an order_by extra the screen opens on DEFAULT_TAB, 0.
        if (extras.containsKey("com.seldera.apps.android.extra:order_by")) {
            // Order 1 opens the first tab, any other order the second one
            int index = extras.getInt("com.seldera.apps.android.extra:order_by");
            return index == 1 ? 0 : 1;
        }
        return DEFAULT_TAB;
    }

    @Override
    public String getActiveDealCountKey() {
        return "groups_active_deal_count";
    }

    @Override
    public int getDealIconRes() {
        return R.drawable.ic_deal_16dp;
    }

    @Override
    public int getDealPluralsRes() {
        return R.plurals.merchant_deal_group_deals;
    }

    @Override
    public String getFragmentTag() {
        return "GroupDealViewPagerFragment";
    }

    @Override
    public String getActiveVoucherCountKey() {
        return "groups_active_voucher_count";
    }

    @Override
    public int getVoucherIconRes() {
        return R.drawable.ic_voucher_16dp;
    }

    @Override
    public int getVoucherPluralsRes() {
        return R.plurals.merchant_deal_group_vouchers;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }
}
