/*
 * Shows one merchant: a header filled from the merchant row in the local Merchants content
 * provider, and a MerchantViewPagerFragment with the merchant's content. Two loaders cooperate:
 * the query loader reads the row by merchantId, and its first result calls loadMerchant, which
 * restarts the MerchantLoader data loader; that loader's result codes decide whether the not-found
 * empty view is shown. merchantId is the shared state every step depends on: it comes from the
 * launch intent, saved state, the queried row or onNewIntent, and it goes into each loader's
 * arguments and the description dialog's query. firstLoad limits the data load to one start per
 * merchant, and onNewIntent resets it when the merchant changes.
 */
package com.pelnono.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;
import com.pelnono.calltoactions.PepperCallToActionsButton;
import com.pelnono.calltoactions.PepperCallToActionsLayout;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.Arrays;

import coil.transform.CircleCropTransformation;

import dagger.android.AndroidInjection;

import util.BorderTransformation;

import viewmodel.BadgeViewModel;

import merchantpager.MerchantViewPagerFragment;

import filters.MerchantFilter;

import cursors.CursorLoader;

import pager.ViewPagerHost;

import images.ImageConfig;

import loading.LoaderManager;

import loaders.Loader;

import contracts.Merchants;

import transformations.CropTransformation;
import coil.transform.Transformation;

import merchants.MerchantHost;

import analytics.AnalyticsEvent;

import merchantloaders.MerchantLoader;

import dataloaders.DataLoader;

import observers.LiveDataObservers;

import kotlin.Pair;

import common.ActivityObserver;
import common.AnalyticsEvents;
import common.ClickListener;

import base.LoaderActivity;

import dagger.android.HasAndroidInjector;

import merchantstate.MerchantState;

import tables.Tables;

import dialogs.DialogHelper;

import tracking.ScreenTracker;

public class MerchantActivity extends LoaderActivity
        implements LoaderManager.LoaderCallbacks, MerchantHost, HasAndroidInjector {

    /**
     * Tab shown when the launch or new intent carries no tab extra.
     */
    public static final int DEFAULT_TAB = 0;

    @Inject
    public DispatchingAndroidInjector<Object> injector;

    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    // region Fields

    public String externalUrl;

    /**
     * Set when the pager is added in showMerchantDetails or found again by tag after recreation;
     * onNewIntent and the refresh action use it.
     */
    public MerchantViewPagerFragment pagerFragment;

    public BadgeViewModel viewModel;

    public PepperCallToActionsLayout callToActionsLayout;

    /**
     * Enabled only while the loaded row has a non-empty external URL.
     */
    public PepperCallToActionsButton visitSiteButton;

    /**
     * True until the first query result has started the data loader; set back to true when a
     * different merchant arrives through onNewIntent.
     */
    public boolean firstLoad = true;

    public boolean historyItemNeeded = false;

    /**
     * -1 means no merchant; onCreate finishes the activity when the launch intent has no id above
     * -1.
     */
    public long merchantId = -1;

    // endregion

    @Override
    public AnalyticsEvent.Builder buildTrackingParams() {
        AnalyticsEvent.Builder builder = AnalyticsEvents.builder("screen_name", "merchant");
        builder.add("merchant_id", merchantId);
        return builder;
    }

    @Override
    public Loader<Cursor> onCreateQueryLoader(int id, Bundle arguments) {
        // Only the merchant query is known here; any other id is rejected with an exception.
        switch (id) {
            case R.id.loader_query_merchant:
                // Building loader
                String[] projection = new String[] {
                        "merchants_id",
                        "merchants_name",
                        "merchants_pepper_url",
                        "merchants_external_url",
                        "merchants_description_without_line_breaks",
                        "merchants_icon_detail_uri",
                        "merchants_hero_banner_tablet_url",
                        "merchants_hero_banner_smartphone_url",
                        "merchant_statistics_active_deal_count",
                        "merchant_statistics_active_voucher_count"
                };
                // The projection holds each column the key getters below name, so every key
                // resolves in this cursor; a missing merchant id argument becomes "-1" in the
                // selection.
                String[] selectionArgs = new String[] {
                        String.valueOf(arguments.getLong("arg:merchant_id", -1L))
                };
                return new CursorLoader(getBaseContext(), Merchants.CONTENT_URI, projection, "merchants_id = ?", selectionArgs, null);
            default:
                throw new IllegalArgumentException("Unknown loader id: " + id);
        }
    }

    @Override
    public void onQueryLoaderReset(Loader loader) {
        // The merchant query holds nothing to release on reset; unknown ids throw as in
        // onCreateQueryLoader.
        switch (loader.id) {
            case R.id.loader_query_merchant:
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id: " + loader.id);
        }
    }

    @Override
    public int[] getLoaderIds(int baseValue) {
        // The array has baseValue + 1 slots and only the last is set here, so the others stay 0;
        // for baseValue 2 the result is {0, 0, loader_get_merchant}.
        int[] loaderIds = new int[baseValue + 1];
        loaderIds[baseValue] = R.id.loader_get_merchant;
        return loaderIds;
    }

    @Override
    public void onMerchantLoadFinished(int id, DataLoader loader, int resultCode, Bundle data) {
        switch (id) {
            case R.id.loader_get_merchant:
                final MerchantLoader loaderCasted = (MerchantLoader) loader;
                // Code 1 leaves the screen unchanged, code 61476 switches the empty view to the
                // merchant-not-found type, and every other code goes to handleResult.
                switch (resultCode) {
                    case 1:
                        break;
                    case 61476:
                        emptyView.setType(EmptyView.Type.MERCHANT_NOT_FOUND);
                        showEmptyView();
                        break;
                    default:
                        handleResult(resultCode, data);
                        break;
                }
                break;
            default:
                // Results of loaders with other ids are left to the base class.
                super.onMerchantLoadFinished(id, loader, resultCode, data);
                break;
        }
    }

    @Override
    public AnalyticsEvent buildTrackingEvent() {
        return buildTrackingParams().build();
    }

    @Override
    public void onLoaderReset(int id, DataLoader loader) {
        switch (id) {
            // The merchant data loader needs no reset work, so it returns before the base class
            // sees it.
            case R.id.loader_get_merchant:
                return;
        }

        super.onLoaderReset(id, loader);
    }

    @Override
    public DataLoader onCreateMerchantLoader(int id, Bundle arguments) {
        switch (id) {
            case R.id.loader_get_merchant:
                // Gets the bundle built in loadMerchant, holding the merchantId current at that
                // call.
                return new MerchantLoader(getBaseContext(), arguments);
        }

        return super.onCreateMerchantLoader(id, arguments);
    }

    @Override
    public PepperCallToActionsLayout getCallToActionsLayout() {
        return callToActionsLayout;
    }

    @Override
    public ImageConfig createImageConfig() {
        ImageConfig.Builder builder = new ImageConfig.Builder(getBaseContext());
        Context context = getBaseContext();
        int ringThickness = context.getResources().getDimensionPixelSize(R.dimen.image_ring_thickness);
        int ringColor = ContextCompat.getColor(context, android.R.color.white);
        // Transformations apply in list order: circle crop, then crop, then a white ring whose
        // width is image_ring_thickness in pixels.
        builder.transformations(Arrays.asList(new Transformation[] {
                new CircleCropTransformation(), new CropTransformation(), new BorderTransformation(ringColor, ringThickness)
        }));
        // The same merchant placeholder is shown while loading and on error.
        builder.placeholder(R.drawable.placeholder_merchant_image_92dp);
        builder.error(R.drawable.placeholder_merchant_image_92dp);
        return builder.build();
    }

    @Override
    public void onQueryLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        switch (loader.id) {
            case R.id.loader_query_merchant:
                final CursorLoader cursorLoader = (CursorLoader) loader;
                // Fields change only when the cursor has a first row and updateHeader accepts it,
                // so a null or empty result keeps the previous merchantId and URL.
                if (cursor != null && cursor.moveToFirst() && updateHeader(cursor)) {
                    merchantId = cursor.getLong(cursor.getColumnIndex("merchants_id"));
                    externalUrl = cursor.getString(cursor.getColumnIndex("merchants_external_url"));
                    // An empty or null URL disables the visit-site button.
                    visitSiteButton.setEnabled(!TextUtils.isEmpty(externalUrl));
                }
                // The first result starts the data loader even when no row came back; later
                // results of the same query do not restart it.
                if(firstLoad) {
                    firstLoad = false;
                    loadMerchant();
                }

                break;
            default:
                throw new IllegalArgumentException("Unknown loader id: " + loader.id);
        }
    }

    @Override
    public void onRetry() {
        // Retry repeats the data load for the current merchantId.
        loadMerchant();
    }

    @Override
    public String getHeroBannerKey() {
        // isTablet picks which hero banner column is read; both columns are in the query's
        // projection.
        return isTablet ? "merchants_hero_banner_tablet_url" : "merchants_hero_banner_smartphone_url";
    }

    // region UI

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so viewModelFactory is set before the view model
        // lookup below.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        // On first creation the merchant comes from the intent; after recreation the pager is
        // found again by tag and the id comes from saved state further down.
        if(savedInstanceState == null) {
            // New instance
            final Bundle extras = getIntent().getExtras();
            if(extras != null) {
                merchantId = extras.getLong("com.seldera.apps.android.extra:merchant_id", -1L);

                historyItemNeeded = extras.getBoolean("com.seldera.apps.android.extra:history_item_needed", false);

                // A missing id reads as -1, so the activity finishes instead of showing an empty
                // merchant.
                if (merchantId > -1) {
                    final int currentTab = extras.getInt("com.seldera.apps.android.extra:tab", DEFAULT_TAB);
                    showMerchantDetails(merchantId, currentTab, historyItemNeeded);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            // Saved state
            // Pager fragment
            pagerFragment = (MerchantViewPagerFragment) getSupportFragmentManager().findFragmentByTag("MerchantViewPagerFragment");
        }

        // After finish() nothing else is bound: no view model, views or loaders.
        if (isFinishing()) { return; }

        // The view model kept in the store, or a new one made by the factory and kept there
        BadgeViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(BadgeViewModel.class);
        this.viewModel = viewModel;
        LiveDataObservers.observe(this, Lifecycle.State.RESUMED, viewModel.getNavigationEvents(), new ActivityObserver(this));

        // Overrides the id only on recreation, restoring what onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            merchantId = savedInstanceState.getLong("state:merchant_id", -1L);
            historyItemNeeded = savedInstanceState.getBoolean("state:history_item_needed", false);
        }

        callToActionsLayout = (PepperCallToActionsLayout) findViewById(R.id.layout_activity_merchant_header_button_layout);
        visitSiteButton = (PepperCallToActionsButton) findViewById(R.id.layout_activity_merchant_header_button_visit_site);
        Button shareButton = (PepperCallToActionsButton) findViewById(R.id.layout_activity_merchant_header_button_share);
        visitSiteButton.setOnClickListener(new ClickListener(this, 0));
        shareButton.setOnClickListener(new ClickListener(this, 1));

        // Init queries loaders
        final LoaderManager loaderManager = getSupportLoaderManager();

        // A new query loader gets the merchant id as argument; an existing one is reattached and
        // passed no arguments.
        if (loaderManager.getLoader(R.id.loader_query_merchant) == null) {
            final Bundle arguments = new Bundle(1);
            arguments.putLong("arg:merchant_id", merchantId);
            loaderManager.initLoader(R.id.loader_query_merchant, arguments, this);
        } else {
            loaderManager.initLoader(R.id.loader_query_merchant, null, this);
        }
    }

    // region Actions Bar

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_merchant_threads, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        intent.toString();
        final Bundle extras = intent.getExtras();
        if(extras != null) {
            // Intents without a merchant id extra leave the screen unchanged.
            if(extras.containsKey("com.seldera.apps.android.extra:merchant_id")) {
                // Id has changed (hydrated view style activity)
                long merchantId = extras.getLong("com.seldera.apps.android.extra:merchant_id", -1L);

                // The same id, or an id of -1 or below, only changes the tab below.
                if(this.merchantId != merchantId && merchantId > -1) {
                    this.merchantId = merchantId;
                    historyItemNeeded = extras.getBoolean("com.seldera.apps.android.extra:history_item_needed", false);

                    // The pager learns the new merchant through its state's filter LiveData rather
                    // than by being replaced.
                    MerchantState state = (MerchantState) pagerFragment.merchantState.getValue();
                    Long newMerchantId = this.merchantId;
                    MutableLiveData<MerchantFilter> filter = state.filter;
                    // -1 means no merchant
                    Long filterMerchantId = newMerchantId == -1L ? null : newMerchantId;
                    filter.setValue(new MerchantFilter.Update(filterMerchantId, historyItemNeeded));
                    // firstLoad is set again so the next query result restarts the data loader for
                    // the new merchant.
                    firstLoad = true;

                    // Reloading main loader
                    final LoaderManager loaderManager = getSupportLoaderManager();
                    final Bundle arguments = new Bundle(1);
                    arguments.putLong("arg:merchant_id", this.merchantId);
                    // The query is restarted with the new id; its first result then calls
                    // loadMerchant.
                    loaderManager.restartLoader(R.id.loader_query_merchant, arguments, this);
                }

                // The tab extra is applied on every intent with a merchant id, changed or not; a
                // missing extra means DEFAULT_TAB.
                final int currentTab = extras.getInt("com.seldera.apps.android.extra:tab", DEFAULT_TAB);
                pagerFragment.getViewPager().setCurrentItem(currentTab);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh reloads the merchant data and, once the pager exists, refreshes it
                // together with its child fragments.
                loadMerchant();
                if (pagerFragment != null) {
                    ViewPagerHost.Refresher.refresh(pagerFragment, pagerFragment.getChildFragmentManager());
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // endregion

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate under the same keys.
        outState.putLong("state:merchant_id", merchantId);
        outState.putBoolean("state:history_item_needed", historyItemNeeded);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track Screen
        ScreenTracker.trackScreen(this, "merchant");
    }

    // endregion

    @Override
    public String getActiveDealCountKey() {
        // Deal and voucher count keys are column names from the merchant query's projection.
        return "merchant_statistics_active_deal_count";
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
    public int getLayoutResId() {
        return R.layout.activity_merchant;
    }

    @Override
    public String getNameKey() {
        // Name, icon, Pepper URL and description keys also name columns of that projection.
        return "merchants_name";
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.placeholder_merchant_image_92dp;
    }

    @Override
    public int getHeaderBackgroundRes() {
        return R.drawable.bg_merchant_activity_header;
    }

    @Override
    public String getIconKey() {
        return "merchants_icon_detail_uri";
    }

    @Override
    public String getPepperUrlKey() {
        return "merchants_pepper_url";
    }

    @Override
    public String getActiveVoucherCountKey() {
        return "merchant_statistics_active_voucher_count";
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
    public String getDescriptionKey() {
        return "merchants_description_without_line_breaks";
    }

    @Override
    public void showDescriptionDialog() {
        // The dialog reads the full merchants_description from the MERCHANTS table for the current
        // merchantId, while the header key names the variant without line breaks.
        String[] selectionArgs = new String[] { String.valueOf(merchantId) };
        DialogHelper.show(
                getSupportFragmentManager(), Tables.MERCHANTS, "merchants_name",
                "merchants_description", "merchants_id = ?", selectionArgs);
    }

    private void showMerchantDetails(long merchantId, int currentTab, boolean historyItemNeeded) {
        MerchantViewPagerFragment fragment = new MerchantViewPagerFragment();
        fragment.setArguments(BundleKt.bundleOf(
                new Pair<String, Object>("arg:merchant_id", merchantId),
                new Pair<String, Object>("arg:selected_tab", currentTab),
                new Pair<String, Object>("arg:history_item_needed", historyItemNeeded)
        ));
        // Kept in the field at once so onNewIntent and refresh can reach the pager before the
        // transaction has run.
        pagerFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added under the tag onCreate searches for after recreation.
        transaction.add(R.id.content, pagerFragment, "MerchantViewPagerFragment");
        transaction.commit();
    }

    public void loadMerchant() {
        // Each call restarts the data loader with the merchantId current at that moment.
        final Bundle arguments = new Bundle(1);
        arguments.putLong("arg:merchant_id", merchantId);
        getSupportLoaderManager().restartLoader(R.id.loader_get_merchant, arguments, dataLoaderCallbacks);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }
}
