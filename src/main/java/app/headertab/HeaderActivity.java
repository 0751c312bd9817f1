/*
 * Shows a collapsing header with an image, a title, a description and two count statistics above
 * tabs, and swaps it for an empty view on error. onCreate runs after the superclasses have found
 * the app bar and tabs and reconnected loaders; it then wires the views, the inset listeners and
 * the app bar listeners. onStart puts placeholders on the header text views, and the first
 * bindFields that finds data fills them from a cursor row, stops the placeholders and reveals the
 * call-to-actions layout. Subclasses supply the column names, plural strings, icons and image
 * request. Whether the empty view is showing is saved and restored, so a recreated activity hides
 * the header again.
 */
package app.headertab;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.startup.EmptyViewHelper;
import app.startup.ErrorHandler;

import common.InsetsConsumer;
import app.logging.Logger;
import app.util.SnackbarHelper;
import app.ui.delegates.ActionClickListener;

import app.ui.threads.PlaceholderStyler;

import header.HeaderCallbacks;
import emptyview.EmptyViewHost;
import com.pelnono.apps.android.widget.EmptyView.OnTypeChangeListener;

import app.logging.type.LogCategory;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.pelnono.apps.android.widget.EmptyView;
import com.pelnono.calltoactions.PepperCallToActionsLayout;

import images.ImageConfig;
import app.ui.placeholder.PlaceholderStyle;
import androidx.appcompat.view.ContextThemeWrapper;
import theme.ThemeAttrs;
import androidx.core.content.ContextCompat;
import app.view.ViewUtils;

public abstract class HeaderActivity extends LoaderActivity implements OnTypeChangeListener, EmptyViewHost,
        HeaderCallbacks {

    /**
     * Keys for the two booleans written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_DO_FIRST_REQUEST = "state:do_first_request";
    private static final String STATE_IS_EMPTY_VIEW_SHOWN = "state:is_empty_view_shown";

    public boolean useTabletLogo = false;
    public TextView descriptionView;
    public EmptyView emptyView;
    public TextView headerTitle;
    public ImageView firstHalfImage;
    public View contentView;
    /**
     * Created lazily by InsetsListener on the coordinator layout's first inset dispatch, so it is
     * null before then.
     */
    public HeaderImageScaler imageScaler;
    public ViewGroup headerContent;
    public ImageConfig imageRequest;
    /**
     * Non-null from onStart until the first bindFields that finds data, which stops it and drops
     * it.
     */
    public PlaceholderStyler placeholderAnimator;
    public ImageView headerImage;
    public TextView leftStat;
    public TextView rightStat;
    /**
     * One scratch buffer is used for both statistics, so bindFields clears it before building each
     * one.
     */
    public SpannableStringBuilder statsBuilder;
    /**
     * Kept in a field so resetHeader can detach it from the app bar.
     */
    public StatusBarColorListener offsetListener;
    public int statusBarColor;
    /**
     * Set by InsetsListener once it has added the top inset to the empty view's margin, so the
     * margin grows only once.
     */
    public boolean insetsApplied;
    /**
     * Defaults to true; a value saved before recreation replaces it in onCreate.
     */
    public boolean doFirstRequest = true;
    public Toolbar toolbar;

    /**
     * True when the last bound row had at least one non-null count column; requestData reads it to
     * decide on the network error snackbar.
     */
    public boolean hasData;
    public String subtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass chain runs first and throws if the app bar or tab layout is missing, so
        // appBarLayout and tabLayout are set below.
        super.onCreate(savedInstanceState);
        useTabletLogo = getResources().getBoolean(R.bool.event_use_tablet_logo_images);
        imageRequest = createImageRequest();
        statsBuilder = new SpannableStringBuilder();
        statusBarColor = ContextCompat.getColor(this, R.color.statusBar);
        // When the activity is already finishing, no views are looked up and the view fields stay
        // null; isEmptyViewShown checks for that null.
        if (!isFinishing()) {
            emptyView = (EmptyView) findViewById(android.R.id.empty);
            emptyView.setOnTypeChangeListener(this);
            contentView = findViewById(R.id.content);
            toolbar = findViewById(R.id.toolbar);
            headerContent = findViewById(R.id.header_content);
            if (savedInstanceState != null) {
                doFirstRequest = savedInstanceState.getBoolean(STATE_DO_FIRST_REQUEST, true);
            }
            firstHalfImage = (ImageView) headerContent.findViewById(R.id.layout_activity_header_first_half);
            headerImage = (ImageView) findViewById(R.id.layout_activity_header_image);
            leftStat = (TextView) headerContent.findViewById(R.id.layout_activity_header_statistic_left);
            rightStat = (TextView) headerContent.findViewById(R.id.layout_activity_header_statistic_right);
            headerTitle = (TextView) headerContent.findViewById(R.id.layout_activity_header_title);
            descriptionView = (TextView) headerContent.findViewById(R.id.layout_activity_header_description);
            firstHalfImage.setBackgroundResource(getFirstHalfBackgroundRes());
            headerImage.setImageResource(getHeaderImageResId());
            // Mode 0 on the empty view moves it below the top inset; mode 1 on the coordinator
            // creates and attaches the header image scaler, using the top inset as its collapsed
            // height.
            ViewCompat.setOnApplyWindowInsetsListener(emptyView, new InsetsListener(this, 0));
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator_layout), new InsetsListener(this, 1));
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.appbar_frame_layout), new InsetsConsumer(11));
            // With the state list animator removed, the elevation set on the next lines is not
            // changed by that animator.
            appBarLayout.setStateListAnimator(null);
            AppBarLayout appBarLayout2 = appBarLayout;
            ViewCompat.setElevation(appBarLayout2, (float) appBarLayout2.getResources()
                    .getDimensionPixelSize(R.dimen.layout_activity_header_appbarlayout_elevation));
            offsetListener = new StatusBarColorListener(this);
            appBarLayout.addOnOffsetChangedListener(offsetListener);
            if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_IS_EMPTY_VIEW_SHOWN, false)) {
                // Runs last so the elevation and offset listener set above are undone.
                resetHeader();
            }
        }
    }

    public abstract ImageConfig createImageRequest();

    public abstract int getHeaderImageResId();

    public abstract String getImageUrlColumn();

    public abstract int getFirstHalfBackgroundRes();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_DO_FIRST_REQUEST, doFirstRequest);
        // Read back in onCreate to call resetHeader after recreation; false when the empty view
        // was never looked up.
        outState.putBoolean(STATE_IS_EMPTY_VIEW_SHOWN, isEmptyViewShown());
    }

    /**
     * Empty view callbacks
     */

    @Override
    public final boolean isEmptyViewShown() {
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final EmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public final void showEmptyView(EmptyView.Type type) {
        EmptyViewHelper.showEmptyView(this, type);
    }

    /**
     * Both type getters return INTERNAL_ERROR, so onTypeChanged adds the retry button whenever the
     * empty view switches to that type.
     */
    @Override
    public final EmptyView.Type getEmptyViewType() {
        return EmptyView.Type.INTERNAL_ERROR;
    }

    @Override
    public final EmptyView.Type getEmptyViewErrorType() {
        return EmptyView.Type.INTERNAL_ERROR;
    }

    /** The empty view, of the type it holds, in place of the header, tabs and content. */
    public void showEmptyView() {
        resetHeader();
    }

    /** The error type gets the retry button, whose tap loads again. */
    @Override
    public void onTypeChanged(EmptyView.Type type) {
        if (type == getEmptyViewErrorType()) {
            emptyView.setButton(R.string.snackbar_retry, view -> onHeaderClick());
        }
    }

    /**
     * Header
     */

    @Override
    public final void resetHeader() {
        // The header image scaler stays attached; only the status bar listener is removed below,
        // so scrolling no longer recolors the status bar.
        emptyView.setVisibility(View.VISIBLE);
        // A color resource loads as a drawable, giving the toolbar a flat primary-colored
        // background.
        Drawable drawable = ContextCompat.getDrawable(this, R.color.colorPrimary);
        toolbar.setBackground(drawable);
        int color = statusBarColor;
        Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
        if (offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        // Zero elevation replaces the dimension-based elevation set in onCreate.
        ViewCompat.setElevation(appBarLayout, 0.0F);
        headerContent.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Placeholder colors are resolved from the Theme_Pepper attributes through this wrapper,
        // not from the activity's own theme.
        Context themedContext = new ContextThemeWrapper(this, R.style.Theme_Pepper);
        int resolveColor = ThemeAttrs.resolveColor(themedContext, R.attr.placeholderColorStart);
        int resolveColor2 = ThemeAttrs.resolveColor(themedContext, R.attr.placeholderColorEnd);
        // A new styler is built on every start, because the previous one is dropped once data
        // binds; each view's placeholder sizing comes from its own dimension resources, and the
        // description's also takes getPlaceholderLineCount().
        PlaceholderStyler placeholderAnimator2 = new PlaceholderStyler();
        placeholderAnimator2.apply(headerTitle, new PlaceholderStyle(0.0f, resolveColor2, resolveColor, true, true, false, 0, 0, 0, 0, 0, 0, themedContext.getResources()
                .getDimensionPixelOffset(R.dimen.layout_activity_header_title_placeholder_min_width)));
        placeholderAnimator2.apply(descriptionView, new PlaceholderStyle(0.0f, resolveColor2, resolveColor, true, true, false, themedContext.getResources()
                .getDimensionPixelOffset(R.dimen.layout_activity_header_description_placeholder_left_margin), getPlaceholderLineCount(), 1, 2, 0, themedContext.getResources()
                .getDimensionPixelOffset(R.dimen.layout_activity_header_description_placeholder_right_margin), 0));
        placeholderAnimator2.apply(leftStat, new PlaceholderStyle(0.0f, resolveColor2, resolveColor, true, true, false, 0, 0, 0, 0, 0, 0, themedContext.getResources()
                .getDimensionPixelOffset(R.dimen.layout_activity_header_statistic_left_placeholder_min_width)));
        placeholderAnimator2.apply(rightStat, new PlaceholderStyle(0.0f, resolveColor2, resolveColor, true, true, false, 0, 0, 0, 0, 0, 0, themedContext.getResources()
                .getDimensionPixelOffset(R.dimen.layout_activity_header_statistic_right_placeholder_min_width)));
        placeholderAnimator = placeholderAnimator2;
        // Subclasses can style further views on the same styler here before it starts.
        onPlaceholderStarted(placeholderAnimator);
        placeholderAnimator.start();
    }

    /**
     * Hook that receives the new styler just before it starts; empty by default.
     */
    public void onPlaceholderStarted(PlaceholderStyler placeholderAnimator2) {
    }

    /**
     * Default line count that is passed into the description's placeholder style.
     */
    public int getPlaceholderLineCount() {
        return 2;
    }

    /**
     * Called by bindFields on the first data bind after each start; a null call-to-actions layout
     * is skipped.
     */
    public void showHeader() {
        View callToActionsLayout = getCallToActionsLayout();
        if (callToActionsLayout != null) {
            callToActionsLayout.setVisibility(View.VISIBLE);
        }
    }

    public abstract PepperCallToActionsLayout getCallToActionsLayout();

    public final void requestData(int loaderId, Bundle args) {
        // While the empty view is up, the retry goes through ErrorHandler with this loader id and
        // args; otherwise a snackbar appears only if no data has been bound, and nothing happens
        // once data is shown.
        if (isEmptyViewShown()) {
            ErrorHandler.retryLoad(this, loaderId, args, false);
        } else if (!hasData) {
            SnackbarHelper.show(this, -2, R.string.snackbar_error_network, R.string.snackbar_retry, 0xffffff00, new ActionClickListener(this, 7));
        }
    }

    /**
     * Cursor binding
     */

    public boolean bindFields(final Cursor cursor) {
        // A row counts as having data unless both count columns are null; a row with a null left
        // count but a right count of 3 still binds.
        hasData = !(cursor.isNull(cursor.getColumnIndex(getLeftCountColumn()))
                && cursor.isNull(cursor.getColumnIndex(getRightCountColumn())));

        // Nothing is bound and the placeholders keep running, so the header stays in its loading
        // look.
        if (!hasData) {
            Logger.log(LogCategory.LEGACY_JAVA,
                    "HeaderTabLayoutActivity",
                    "bindFields() isDataAvailableForDisplay() = false",
                    null);
            return false;
        }

        final String imageUrl = cursor.getString(cursor.getColumnIndex(getImageUrlColumn()));
        imageRequest.load(imageUrl, headerImage);

        subtitle = cursor.getString(cursor.getColumnIndex(getSubtitleColumn()));
        // Subclass hook, run after the subtitle is stored and before the description and
        // statistics are set.
        bindExtraFields(cursor);

        final String description = cursor.getString(cursor.getColumnIndex(getDescriptionColumn()));
        // A null or empty description hides the view entirely, so it takes no space.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        ViewUtils.setIcon(this, leftStat, R.drawable.ic_deal);
        final int deals = cursor.getInt(cursor.getColumnIndex(getLeftCountColumn()));
        final String dealsStr = String.valueOf(deals);
        final Resources resources = getResources();
        statsBuilder.clear();
        statsBuilder.append(resources.getQuantityString(getLeftPluralRes(), deals, dealsStr));
        // Only the leading count gets the statistics text appearance, which relies on the plural
        // string starting with the number: for 12 deals, dealsStr is "12" and the span covers
        // characters 0 to 2.
        statsBuilder.setSpan(
                new TextAppearanceSpan(this, R.style.TextAppearance_ActivityHeaderStatistics),
                0,
                dealsStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        leftStat.setText(statsBuilder, TextView.BufferType.SPANNABLE);

        ViewUtils.setIcon(this, rightStat, getRightIconRes());
        final int hotDeals = cursor.getInt(cursor.getColumnIndex(getRightCountColumn()));
        final String hotDealsStr = String.valueOf(hotDeals);
        statsBuilder.clear();
        statsBuilder.append(resources.getQuantityString(getRightPluralRes(), hotDeals, hotDealsStr));
        statsBuilder.setSpan(
                new TextAppearanceSpan(this, R.style.TextAppearance_ActivityHeaderStatistics),
                0,
                hotDealsStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightStat.setText(statsBuilder, TextView.BufferType.SPANNABLE);

        // Only the first bind after onStart passes this check; later binds find the field null and
        // skip showHeader.
        if (placeholderAnimator != null) {
            placeholderAnimator.stop();
            placeholderAnimator = null;
            showHeader();
        }

        return true;
    }

    public abstract String getSubtitleColumn();

    public abstract void bindExtraFields(Cursor cursor);

    public abstract String getDescriptionColumn();

    public abstract String getLeftCountColumn();

    public abstract String getRightCountColumn();

    public abstract int getLeftPluralRes();

    public abstract int getRightPluralRes();

    public abstract int getRightIconRes();
}
