package base;

import android.database.Cursor;
import android.os.Bundle;

import com.seldera.apps.android.R;

import analytics.AnalyticsEvent;
import app.headertab.HeaderActivity;
import dataloaders.DataLoader;
import images.ImageConfig;
import loaders.Loader;
import loading.LoaderManager;
import merchants.MerchantHost;

/**
 * Base of the screens of one merchant, on the header screens' base (HeaderActivity): the header
 * bound from the merchant's row of the local table (name, image, description, active deal and
 * voucher counts, call-to-actions), tabs, and server loads (DataLoader) whose result codes it turns
 * into the empty view on error. Subclasses name the columns and resources under the merchant's
 * names, which it hands to HeaderActivity.
 */
public abstract class LoaderActivity extends HeaderActivity implements MerchantHost {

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
        findViewById(R.id.layout_activity_header_description).setOnClickListener(view -> showDescriptionDialog());
    }

    /** The server loads that a recreated screen takes up again, through HeaderActivity's loader callbacks. */
    @Override
    public int[] getRestoredLoaderIds(int flags) {
        return getLoaderIds(flags);
    }

    @Override
    public app.base.Loader createLoader(int loaderId, Bundle args) {
        return onCreateMerchantLoader(loaderId, args);
    }

    @Override
    public void onLoaderCompleted(int loaderId, app.base.Loader loader, int status, Bundle result) {
        onMerchantLoadFinished(loaderId, (DataLoader) loader, status, result);
    }

    @Override
    public void onLoaderReset(int loaderId, app.base.Loader loader) {
        onLoaderReset(loaderId, (DataLoader) loader);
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
            showEmptyView(getEmptyViewErrorType());
        }
    }

    /** The retry of the error's button and of the failed load's snackbar. */
    @Override
    public void onHeaderClick() {
        onRetry();
    }

    /** Binds the row into the header (HeaderActivity.bindFields); false when it has nothing to show yet. */
    public boolean updateHeader(Cursor cursor) {
        return bindFields(cursor);
    }

    /** The merchant's name, which bindFields keeps as the subtitle, titles the screen and its header. */
    @Override
    public void bindExtraFields(Cursor cursor) {
        setTitle(subtitle);
        headerTitle.setText(subtitle);
    }

    @Override
    public ImageConfig createImageRequest() {
        return createImageConfig();
    }

    @Override
    public int getHeaderImageResId() {
        return getPlaceholderResId();
    }

    @Override
    public String getImageUrlColumn() {
        return getIconKey();
    }

    @Override
    public int getFirstHalfBackgroundRes() {
        return getHeaderBackgroundRes();
    }

    @Override
    public String getSubtitleColumn() {
        return getNameKey();
    }

    @Override
    public String getDescriptionColumn() {
        return getDescriptionKey();
    }

    @Override
    public String getLeftCountColumn() {
        return getActiveDealCountKey();
    }

    @Override
    public String getRightCountColumn() {
        return getActiveVoucherCountKey();
    }

    @Override
    public int getLeftPluralRes() {
        return getDealPluralsRes();
    }

    @Override
    public int getRightPluralRes() {
        return getVoucherPluralsRes();
    }

    @Override
    public int getRightIconRes() {
        return getVoucherIconRes();
    }
}
