package base;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnono.calltoactions.PepperCallToActionsLayout;
import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import analytics.AnalyticsEvent;
import common.TabActivityKt;
import app.headertab.TabHeaderActivity;
import dataloaders.DataLoader;
import images.ImageConfig;
import loaders.Loader;
import loading.LoaderManager;
import merchants.MerchantHost;

/**
 * Base of the screens of one merchant: a header bound from the merchant's row of the local table
 * (name, image, description, active deal and voucher counts, call-to-actions), tabs, and server
 * loads (DataLoader) whose result codes it turns into the empty view on error. Subclasses name the
 * columns and resources.
 */
public abstract class LoaderActivity extends TabHeaderActivity implements MerchantHost {

    public EmptyView emptyView;

    /** Large screens show the tablet hero banner. */
    public boolean isTablet;

    /** The callbacks of the server loads, handed to onCreateMerchantLoader and onMerchantLoadFinished. */
    public final LoaderManager.LoaderCallbacks dataLoaderCallbacks = new LoaderManager.LoaderCallbacks() {
        @Override
        public Loader onCreateQueryLoader(int id, Bundle arguments) {
            return onCreateMerchantLoader(id, arguments);
        }

        @Override
        public void onQueryLoadFinished(Loader loader, Object data) {
            Bundle result = (Bundle) data;
            onMerchantLoadFinished(loader.id, (DataLoader) loader, result.getInt("arg:status"), result);
        }

        @Override
        public void onQueryLoaderReset(Loader loader) {
            onLoaderReset(loader.id, (DataLoader) loader);
        }
    };

    public abstract AnalyticsEvent.Builder buildTrackingParams();

    public abstract AnalyticsEvent buildTrackingEvent();

    /** The ids of the server loads that a recreated screen takes up again, the last at baseValue. */
    public abstract int[] getLoaderIds(int baseValue);

    public abstract PepperCallToActionsLayout getCallToActionsLayout();

    public abstract ImageConfig createImageConfig();

    public abstract void onRetry();

    public abstract String getActiveDealCountKey();

    public abstract int getDealIconRes();

    public abstract int getDealPluralsRes();

    public abstract String getActiveVoucherCountKey();

    public abstract int getVoucherIconRes();

    public abstract int getVoucherPluralsRes();

    public abstract int getPlaceholderResId();

    public abstract int getHeaderBackgroundRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        emptyView = findViewById(android.R.id.empty);
        emptyView.setButtonOnClickListener(view -> {
            emptyView.setVisibility(View.GONE);
            onRetry();
        });
        findViewById(R.id.layout_activity_header).setBackgroundResource(getHeaderBackgroundRes());
        ((ImageView) findViewById(R.id.layout_activity_header_image)).setImageResource(getPlaceholderResId());
        findViewById(R.id.layout_activity_header_description).setOnClickListener(view -> showDescriptionDialog());
        if (savedInstanceState != null) {
            LoaderManager loaderManager = getSupportLoaderManager();
            for (int id : getLoaderIds(0)) {
                if (id != 0 && loaderManager.getLoader(id) != null) {
                    loaderManager.initLoader(id, null, dataLoaderCallbacks);
                }
            }
        }
    }

    @Override
    public LoaderManager getSupportLoaderManager() {
        return new LoaderManager(this);
    }

    public DataLoader onCreateMerchantLoader(int id, Bundle arguments) {
        throw new IllegalArgumentException("Unknown loader id: " + id);
    }

    public void onMerchantLoadFinished(int id, DataLoader loader, int resultCode, Bundle data) {
        handleResult(resultCode, data);
    }

    public void onLoaderReset(int id, DataLoader loader) {
    }

    /** 1 is a success; any other code shows the error, with its retry button. */
    public void handleResult(int resultCode, Bundle data) {
        if (resultCode != 1) {
            emptyView.setType(EmptyView.ERROR);
            showEmptyView();
        }
    }

    /** The empty view in place of the header, tabs and content. */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_activity_header).setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        findViewById(R.id.content).setVisibility(View.GONE);
    }

    /** Binds the row into the header; false when the row has no name yet. */
    public boolean updateHeader(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow(getNameKey()));
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        setTitle(name);
        ((TextView) findViewById(R.id.layout_activity_header_title)).setText(name);
        TextView description = findViewById(R.id.layout_activity_header_description);
        description.setText(cursor.getString(cursor.getColumnIndexOrThrow(getDescriptionKey())));
        description.setVisibility(TextUtils.isEmpty(description.getText()) ? View.GONE : View.VISIBLE);
        bindCount(R.id.layout_activity_header_statistic_left, getDealIconRes(), getDealPluralsRes(),
                cursor.getInt(cursor.getColumnIndexOrThrow(getActiveDealCountKey())));
        bindCount(R.id.layout_activity_header_statistic_right, getVoucherIconRes(), getVoucherPluralsRes(),
                cursor.getInt(cursor.getColumnIndexOrThrow(getActiveVoucherCountKey())));
        createImageConfig().load(cursor.getString(cursor.getColumnIndexOrThrow(getIconKey())),
                findViewById(R.id.layout_activity_header_image));
        getCallToActionsLayout().setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        return true;
    }

    private void bindCount(int viewId, int iconRes, int pluralsRes, int count) {
        TabActivityKt.showCount(findViewById(viewId), iconRes, pluralsRes, count);
    }
}
