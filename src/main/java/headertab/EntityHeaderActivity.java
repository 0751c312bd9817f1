package headertab;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.pelnono.analytics.model.OcularContext;

import app.base.Loader;
import app.headertab.HeaderActivity;
import app.ui.threads.AnalyticsScreen;
import coil.request.ImageRequest;
import images.ImageConfig;

/**
 * The header screens' base (HeaderActivity) under the names of an entity's page, such as an
 * event's: the header bound from the entity's row (title, icon, description, active thread and
 * merchant counts, call-to-actions), its server loads, and the empty view on error. Subclasses name
 * the columns and resources, which it hands to HeaderActivity.
 */
public abstract class EntityHeaderActivity extends HeaderActivity {

    /** The bound row's title and web address, which the share action reads. */
    public String mTitle;
    public String mPepperUrl;

    public abstract AnalyticsScreen getAnalyticsParams();

    public abstract OcularContext getOcularContext();

    public abstract String getPepperUrlColumn();

    public abstract String getIconColumn();

    public abstract String getActiveThreadCountColumn();

    public abstract String getMerchantCountColumn();

    public abstract int getDealsPluralRes();

    public abstract int getMerchantCountPluralRes();

    public abstract int getMerchantIconRes();

    public abstract int getHeaderBackgroundRes();

    public abstract int getPlaceholderImageRes();

    /** The header image's transformations; its placeholder and error are getPlaceholderImageRes. */
    public abstract ImageRequest createImageOptions();

    /** The ids of the server loads that a recreated screen takes up again. */
    public abstract int[] getLoaderIds(int type);

    public abstract void onLoaderResult(int loaderId, Loader loader, int resultCode, Bundle resultData);

    /** Loads the entity from the server again, as the error's retry does. */
    public abstract void reloadEvent();

    public boolean isTablet() {
        return useTabletLogo;
    }

    /** Whether the next result of the row's query starts the server load (HeaderActivity keeps it). */
    public boolean getPendingReload() {
        return doFirstRequest;
    }

    public void setPendingReload(boolean pendingReload) {
        doFirstRequest = pendingReload;
    }

    public String getPepperUrl() {
        return mPepperUrl;
    }

    public LoaderManager.LoaderCallbacks<Object> getLoaderCallbacks() {
        return callbacks;
    }

    public boolean bindCursor(Cursor cursor) {
        return bindFields(cursor);
    }

    /** A failed load (any code but 1) shows the error, with its retry button. */
    public void onLoaderError(int resultCode, Bundle resultData) {
        showEmptyView(getEmptyViewErrorType());
    }

    @Override
    public void onHeaderClick() {
        reloadEvent();
    }

    @Override
    public ImageConfig createImageRequest() {
        return new ImageConfig(this, createImageOptions().getTransformations(), getPlaceholderImageRes(), getPlaceholderImageRes());
    }

    @Override
    public int getHeaderImageResId() {
        return getPlaceholderImageRes();
    }

    @Override
    public String getImageUrlColumn() {
        return getIconColumn();
    }

    @Override
    public int getFirstHalfBackgroundRes() {
        return getHeaderBackgroundRes();
    }

    /** The events' title column: EventActivity, the only entity page, names none. */
    @Override
    public String getSubtitleColumn() {
        return "events_title";
    }

    /** The title, which bindFields keeps as the subtitle, titles the screen and its header. */
    @Override
    public void bindExtraFields(Cursor cursor) {
        mTitle = subtitle;
        mPepperUrl = cursor.getString(cursor.getColumnIndex(getPepperUrlColumn()));
        setTitle(subtitle);
        headerTitle.setText(subtitle);
    }

    @Override
    public String getLeftCountColumn() {
        return getActiveThreadCountColumn();
    }

    @Override
    public String getRightCountColumn() {
        return getMerchantCountColumn();
    }

    @Override
    public int getLeftPluralRes() {
        return getDealsPluralRes();
    }

    @Override
    public int getRightPluralRes() {
        return getMerchantCountPluralRes();
    }

    @Override
    public int getRightIconRes() {
        return getMerchantIconRes();
    }

    @Override
    public int[] getRestoredLoaderIds(int type) {
        return getLoaderIds(type);
    }

    @Override
    public void onLoaderCompleted(int loaderId, Loader loader, int resultCode, Bundle resultData) {
        onLoaderResult(loaderId, loader, resultCode, resultData);
    }
}
