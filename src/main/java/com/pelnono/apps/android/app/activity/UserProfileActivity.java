/*
 * Shows one user's profile. The header is bound from a local query cursor, and a tabbed view pager
 * fragment is added under the content view. onCreate reads the user id, tab and tracking string
 * from the launching intent or from saved state, wires views and click listeners, and then starts
 * the query loader keyed by userId. onLoadFinished binds the header and badges from that loader's
 * rows. Separate loaders fetch the user, post a follow and post an ignore, and their failures are
 * routed through onLoadError. onNewIntent switches to another user by restarting the query and
 * setting needsReload.
 */
package com.pelnono.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.i2_2;
import androidx.lifecycle.v_2;

import apputil.ErrorDisplay;
import apputil.ProfileUris;

import attrs.ThemeAttrs;

import badges.BadgeImages;

import bannerclicks.BannerButtonListener;

import binding.ProfileBinder;
import binding.ProfileBinderFactory;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;
import com.pelnono.apps.android.widget.EmptyView;
import com.pelnono.apps.android.widget.UserTypeBanner;
import com.pelnono.calltoactions.PepperCallToActionsButton;
import com.pelnono.calltoactions.PepperCallToActionsLayout;

import common.Helpers;

import compat.ColorCompat;

import coroutines.CoroutineDispatchers;
import coroutines.TaskScope;

import cursorloader.QueryCursorLoader;

import dateformat.DateFormatter;

import dateformatbuilder.DateFormatterBuilder;

import dateformatoptions.DateFormatOptions;

import fragmenthelpers.TransactionBuilders;

import hosting.HostActivity;
import hosting.TransactionRecord;

import imageloading.ImageLoaders;

import imagerequest.ImageLoadRequest;
import imagerequest.ImageRequestBuilder;

import imagesize.SizePrecision;

import imagetarget.CompoundDrawableTarget;
import imagetarget.DrawableSide;

import injection.Injector;

import launching.CoroutineLauncher;

import loader.DataLoader;

import loaderaccess.LoaderRegistries;

import loaderbase.BaseLoader;

import loadermanager.LoaderListener;
import loadermanager.LoaderRegistry;

import loaders.FollowUserLoader;
import loaders.GetUserLoader;
import loaders.IgnoreUserLoader;

import logcategory.LogCategory;

import app.logging.Logger;

import pagecontext.PageContext;
import pagecontext.PageContextProvider;

import pairs.KeyValuePair;

import placeholder.PlaceholderApplier;
import placeholder.PlaceholderSpec;

import popover.PopoverController;

import profile.BaseProfileActivity;

import profileclicks.ProfileClickListener;

import refresh.PageRefresher;

import report.ReportUserTask;
import report.ReportUserViewModel;

import repository.FollowController;
import repository.FollowRepository;
import repository.IgnoreDataSource;
import repository.IgnoreRepository;
import repository.UserCache;
import repository.UserRepository;

import resourceutil.DateFormatters;

import scopes.ViewModelScopes;

import session.BrowserLauncher;
import session.SessionManager;

import sharedstate.ActivityStateViewModel;

import strings.StringConcat;

import themes.ThemedContext;

import trackingfactory.TrackingInfoFactory;

import trackinginfo.TrackingInfo;

import transforms.ImageTransforms;

import usermodel.AccountState;
import usermodel.TitleStyle;
import usermodel.TitleStyleParser;

import userprofile.UserProfileViewPagerFragment;

import viewmodel.ViewModelLookup;

import viewutil.Bundles;
import viewutil.TextViewDrawables;

public class UserProfileActivity extends BaseProfileActivity implements LoaderListener, PageContextProvider {
    public static final int DEFAULT_VALUE = 0;
    public TextView additionalBadgeCount;
    /**
     * Read from the launch intent in onCreate and forwarded to the get-user loader by loadUser. It
     * stays false when the extra is absent, as it is with launchForUser.
     */
    public boolean askForHistoryItem = false;
    public View badgesRow;
    /**
     * canIgnore and ignored are filled from the users_can_ignore and users_ignored columns in
     * onLoadFinished. Their only use here is to decide which of the ignore and unignore menu items
     * onPrepareOptionsMenu shows.
     */
    public boolean canIgnore = false;
    public PepperCallToActionsLayout callToActionsLayout;
    public i2_2 viewModelFactory;
    public PopoverController popover;
    public ViewGroup coordinatorLayout;
    /**
     * Buffer that the date formatter writes the join date into before the date is placed into the
     * user_date_joined string.
     */
    public StringBuilder dateJoinedBuilder;
    public DateFormatter dateFormatter;
    public TextView dateJoinedText;
    public ProfileBinderFactory dataBinder;
    public FollowRepository followRepository;
    public FollowController followController;
    public ImageView firstBadge;
    public boolean followable = false;
    public PepperCallToActionsButton followButton;
    public ImageView fourthBadge;
    /**
     * Set from the intent or from saved state. It only sets the banner's visibility in onCreate;
     * onLoadFinished later decides it from the cursor.
     */
    public boolean hasUserTypeBanner = false;
    public boolean ignored = false;
    public IgnoreDataSource ignoreDataSource;
    public IgnoreRepository ignoreRepository;
    /**
     * Id of the signed-in account, or -1 when the session has no user id. It is compared with
     * userId to tell the user's own profile from someone else's. It is refreshed in onResume and
     * kept across recreation through saved state.
     */
    public long loggedInUserId = -1L;
    public PepperCallToActionsButton messageButton;
    public UserProfileViewPagerFragment viewPagerFragment;
    public UserCache userCache;
    public UserRepository userRepository;
    /**
     * Set by bindUser, restored from saved state and cleared in onNewIntent. onLoadFinished passes
     * the user to the pager fragment only when this is non-empty.
     */
    public String userName;
    public ReportUserViewModel userViewModel;
    public ImageView secondBadge;
    public SessionManager sessionManager;
    public TitleStyle titleStyle;
    public ImageView thirdBadge;
    public TextView userTitleView;
    public UserTypeBanner userTypeBanner;

    public String userTitle;
    public PageContext pageContext;
    public String userTypeIconUrl;

    /**
     * -1 means no user. onCreate finishes the activity unless the intent supplies an id above -1,
     * and onNewIntent ignores ids that are not above -1.
     */
    public long userId = -1L;

    /**
     * Builds a launch intent. j is the user id, i is the tab to select, and z is the
     * ask-for-history flag that is later handed to the get-user loader. str is an optional
     * tracking string, added only when it is non-empty.
     */
    public static Intent createIntent(Context context, long j, int i, String str, boolean z) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:user_id", j);
        intent.putExtra("com.seldera.apps.android.extra:tab", i);
        if (!TextUtils.isEmpty(str)) {
            intent.putExtra("com.seldera.apps.android.extra:extra_tracking_information", str);
        }
        intent.putExtra("com.seldera.apps.android.extra:ask_for_history_item", z);
        return intent;
    }

    /**
     * Starts the profile on tab 0 and passes the user-type-banner flag. No tracking string or
     * history flag is added, so onCreate reads them as null and false.
     */
    public static void launchForUser(HostActivity host, long j, boolean z) {
        Intent intent = new Intent(host, UserProfileActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:user_id", j);
        intent.putExtra("com.seldera.apps.android.extra:tab", 0);
        intent.putExtra("com.seldera.apps.android.extra:has_user_type_banner", z);
        host.startActivity(intent);
    }

    /**
     * A retry from the error state re-runs the get-user loader with the current userId.
     */
    @Override
    public final void onRetryRequested() {
        loadUser();
    }

    /**
     * Only the local query loader reports through this listener, so any other id is rejected with
     * an exception that names it.
     */
    @Override
    public final void onLoaderReset(DataLoader loader) {
        int i = loader.id;
        if (i != R.id.loader_query_user) {
            throw new IllegalArgumentException(StringConcat.concat("Unknown loader id: ", i));
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_user_profile;
    }

    /**
     * The get-user, follow and ignore ids listed here are the same three that createLoader,
     * onLoadError and onLoaderDestroyed recognise.
     */
    @Override
    public final int[] getLoaderIds(int i) {
        return new int[]{R.id.loader_get_user, R.id.loader_post_user_follow, R.id.loader_post_user_ignore, 0};
    }

    /**
     * i is the loader id and i2 is the result code. Each of the three loaders treats its own set
     * of codes as silent, maps some codes to an empty state or a popover, and sends the rest to a
     * general error display.
     */
    @Override
    public final void onLoadError(int i, BaseLoader loader, int i2, Bundle bundle) {

        if (i == R.id.loader_get_user) {
            GetUserLoader getUserLoader = (GetUserLoader) loader;

            // Code 1 from the get-user loader is not treated as an error.
            if (i2 == 1) {
                return;
            }
            // 61520 replaces the screen with the user-deleted empty view and 61534 with the
            // user-not-found view. Any other code goes to handleLoadError together with the
            // bundle.
            if (i2 == 61520) {
                emptyView.setType(EmptyView.Type.USER_DELETED);
                showEmptyState();
            } else if (i2 != 61534) {
                handleLoadError(i2, bundle);
            } else {
                emptyView.setType(EmptyView.Type.USER_NOT_FOUND);
                showEmptyState();
            }
        } else if (i == R.id.loader_post_user_follow) {
            FollowUserLoader followLoader = (FollowUserLoader) loader;
            // Codes 1, 61444 and 61487 end the follow request silently.
            if (i2 == 1 || i2 == 61444 || i2 == 61487) {
                return;
            }
            if (i2 != 61534) {
                // Other follow errors are shown with a fresh tracking context. It carries the
                // current userId and also the pair "user_following" / "action", so the report
                // names the follow action.
                TrackingInfo createTrackingInfo = createTrackingInfo();
                createTrackingInfo.put("user_following", "action");
                ErrorDisplay.show(this, i2, bundle, createTrackingInfo.toOcularContext());
            } else {
                emptyView.setType(EmptyView.Type.USER_NOT_FOUND);
                showEmptyState();
            }
        } else if (i == R.id.loader_post_user_ignore) {
            IgnoreUserLoader ignoreLoader = (IgnoreUserLoader) loader;
            // For the ignore loader, code 1 shows a success popover. arg:ignore, the flag written
            // by ignoreUser, picks the muted or unmuted wording; for example, true gives
            // popover_user_muted_title and popover_user_muted_message.
            if (i2 == 1) {
                boolean z = bundle.getBoolean("arg:ignore");
                popover.show(this.coordinatorLayout, R.drawable.ic_mascot_nerd_48dp, z ? R.string.popover_user_muted_title : R.string.popover_user_unmuted_title, z ? R.string.popover_user_muted_message : R.string.popover_user_unmuted_message, ColorCompat.getColor(getBaseContext(), R.color.popover_success));
            } else if (i2 != 61517) {
                if (i2 != 61534) {
                    if (i2 != 61536) {
                        ErrorDisplay.show(this, i2, bundle, getOcularContext());
                    } else {
                        popover.show(this.coordinatorLayout, R.drawable.ic_mascot_oops_48dp, R.string.popover_user_not_muted_title, R.string.popover_user_not_muted_message, ColorCompat.getColor(getBaseContext(), R.color.popover_error));
                    }
                } else {
                    emptyView.setType(EmptyView.Type.USER_NOT_FOUND);
                    showEmptyState();
                }
            } else {
                popover.show(this.coordinatorLayout, R.drawable.ic_mascot_oops_48dp, R.string.popover_error, R.string.popover_user_already_muted_message, ColorCompat.getColor(getBaseContext(), R.color.popover_error));
            }
        } else {
            // Ids other than the three loaders above are handed to the base class.
            super.onLoadError(i, loader, i2, bundle);
            throw null;
        }
    }

    /**
     * The three loaders built in createLoader need no cleanup here; any other id falls through to
     * the base class.
     */
    @Override
    public final void onLoaderDestroyed(int i, BaseLoader loader) {
        if (i == R.id.loader_get_user || i == R.id.loader_post_user_follow || i == R.id.loader_post_user_ignore) {
            return;
        }
        super.onLoaderDestroyed(i, loader);
        throw null;
    }

    /**
     * Maps each loader id to its loader and passes in the injected repositories. The get-user
     * loader gets the user repository and cache, the follow loader the follow controller and
     * repository, and the ignore loader the ignore repository and data source. For get-user and
     * ignore, the bundle is the one built by loadUser or ignoreUser.
     */
    @Override
    public final BaseLoader createLoader(int i, Bundle bundle) {
        if (i == R.id.loader_get_user) {
            return new GetUserLoader(getBaseContext(), userRepository, userCache, bundle);
        }
        if (i == R.id.loader_post_user_follow) {
            return new FollowUserLoader(getBaseContext(), bundle, followController, followRepository);
        }
        if (i == R.id.loader_post_user_ignore) {
            return new IgnoreUserLoader(getBaseContext(), bundle, ignoreRepository, ignoreDataSource);
        }
        super.createLoader(i, bundle);
        throw null;
    }

    /**
     * Binds the name and title from the cursor. A users_status of "Banned" replaces the title with
     * the banned string and a blocked icon tinted in the error colour, and shows it even with no
     * icon or style. Otherwise the title shows only when the title, the icon URL and a parsed
     * style are all present; if any one is missing, the title is hidden.
     */
    @Override
    public final void bindUser(Cursor cursor) {
        userName = cursor.getString(cursor.getColumnIndex("users_username"));
        userNameView.setText(userName);
        userTypeIconUrl = cursor.getString(cursor.getColumnIndex("users_user_type_icon_url"));
        boolean equals = "Banned".equals(cursor.getString(cursor.getColumnIndex("users_status")));
        userTitle = equals ? getString(R.string.user_title_banned) : cursor.getString(cursor.getColumnIndex("users_title"));
        String string = cursor.getString(cursor.getColumnIndex("users_title_style"));
        titleStyle = TitleStyleParser.fromValue(string);
        if (equals) {
            userTitleView.setText(userTitle);
            userTitleView.setBackgroundResource(R.drawable.bg_user_profile_title_default);
            TextView textView = userTitleView;
            TextViewDrawables.applyTintedDrawable(this, textView, R.drawable.ic_blocked, 0, R.color.error_text, false);
            userTitleView.setVisibility(0);
        } else if (TextUtils.isEmpty(userTitle) || TextUtils.isEmpty(userTypeIconUrl) || titleStyle == null) {
            userTitleView.setVisibility(8);
        } else {
            userTitleView.setText(userTitle);
            TitleStyle titleStyle2 = titleStyle;
            // DEFAULT uses the older default background and WITH_BACKGROUND_COLOR the coloured
            // one. Any other style clears the background.
            if (titleStyle2 == TitleStyle.DEFAULT) {
                userTitleView.setBackgroundResource(R.drawable.bg_user_profile_title_default_old);
            } else if (titleStyle2 == TitleStyle.WITH_BACKGROUND_COLOR) {
                userTitleView.setBackgroundResource(R.drawable.bg_user_profile_title_colored);
            } else {
                userTitleView.setBackground(null);
            }
            // The user-type icon is requested as a square of the header icon dimension. It is
            // drawn as the title view's start compound drawable, with a 16dp circle placeholder
            // until it arrives.
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.layout_activity_user_profile_header_user_title_icon_size);
            ImageRequestBuilder builder = new ImageRequestBuilder(getBaseContext());
            builder.data = userTypeIconUrl;
            builder.placeholder(R.drawable.placeholder_circle_16dp);
            builder.size(dimensionPixelSize, dimensionPixelSize);
            builder.target = new CompoundDrawableTarget(userTitleView, DrawableSide.START);
            builder.resetResolvedValues();
            ImageLoadRequest request = builder.build();
            ImageLoaders.get(request.context).enqueue(request);
            userTitleView.setVisibility(0);
        }
    }

    @Override
    public final int getPlaceholderResId() {
        return R.drawable.placeholder_user_image_92dp;
    }

    @Override
    public final String getDescriptionColumn() {
        return "users_description";
    }

    @Override
    public final int getHeaderViewType() {
        return 1;
    }

    @Override
    public final int getHeaderBackgroundResId() {
        return R.drawable.bg_user_profile_activity_header;
    }

    /**
     * Each call builds a new tracking object tagged with the user_profile screen and the userId at
     * that moment.
     */
    @Override
    public final TrackingInfo createTrackingInfo() {
        TrackingInfo q = TrackingInfoFactory.create("user_profile", "screen_name");
        q.put(this.userId, "user_id");
        return q;
    }

    /**
     * Binds the query loader's rows, which createUserLoader sorts by users_top_badges_order. Row 0
     * carries the user details and the first badge; rows 1 to 3 carry the next badges. With 6
     * rows, row 0 shows badge slots one to three and hides the fourth, rows 1 and 2 bind badges
     * two and three, and row 3 writes "+3" and stops. With exactly 4 rows, row 3 binds the fourth
     * badge instead.
     */
    @Override
    public final void onLoadFinished(DataLoader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        int loaderId = loader.id;
        if (loaderId != R.id.loader_query_user) {
            throw new IllegalArgumentException(StringConcat.concat("Unknown loader id: ", loaderId));
        }
        QueryCursorLoader cursorLoader = (QueryCursorLoader) loader;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int position = cursor.getPosition();
                int columnIndex = cursor.getColumnIndex("users_top_badges_badge_id");
                /*
                 * the first row carries the user details and the first badge
                 */
                if (position == 0) {
                    /*
                     * check if user is valid
                     */
                    if (isValidUserCursor(cursor)) {
                        // Details are bound only when isValidUserCursor accepts the row. The
                        // banner further down is bound either way.
                        userId = cursor.getLong(cursor.getColumnIndex("users_id"));

                        // onNewIntent clears userName and passes the new user to the pager itself.
                        // This call therefore waits until bindUser or a state restore has set a
                        // name.
                        if (!TextUtils.isEmpty(userName)) {
                            viewPagerFragment.setUser(userId, null);
                        }

                        dateFormatter.format(dateJoinedBuilder, cursor.getLong(cursor.getColumnIndex("users_joined")));
                        dateJoinedText.setText(getString(R.string.user_date_joined, dateJoinedBuilder.toString()));

                        // These flags are stored as integers where 1 means true. Any other value,
                        // including 0, reads as false.
                        followable = cursor.getInt(cursor.getColumnIndex("users_followable")) == 1;
                        boolean followed = cursor.getInt(cursor.getColumnIndex("users_followed")) == 1;
                        boolean messageable = cursor.getInt(cursor.getColumnIndex("users_messageable")) == 1;
                        canIgnore = cursor.getInt(cursor.getColumnIndex("users_can_ignore")) == 1;
                        ignored = cursor.getInt(cursor.getColumnIndex("users_ignored")) == 1;

                        // canIgnore and ignored have just changed, so the menu is prepared again
                        // to show the right ignore or unignore item.
                        invalidateMenu();

                        // On the signed-in user's own profile, the follow button is disabled,
                        // unchecked and removed from the layout.
                        if (userId == loggedInUserId) {
                            followButton.setEnabled(false);
                            followButton.setChecked(false);
                            followButton.setVisibility(View.GONE);
                        } else {
                            followButton.setEnabled(followable);
                            followButton.setChecked(followed);
                            followButton.setVisibility(View.VISIBLE);
                        }

                        // The message button needs a known signed-in id, a profile other than the
                        // user's own, and a logged-in account. messageable then only decides
                        // whether the button is enabled, so a visible button can still be
                        // disabled.
                        boolean showMessageButton = loggedInUserId > -1 && userId != loggedInUserId && sessionManager.getAccountState().isLoggedIn();
                        boolean enabled = showMessageButton && messageable;
                        messageButton.setVisibility(showMessageButton ? View.VISIBLE : View.GONE);
                        messageButton.setEnabled(enabled);

                        // A null badge id on row 0 means the user has no top badges, so all four
                        // slots and the badges row are hidden.
                        if (cursor.isNull(columnIndex)) {
                            firstBadge.setVisibility(View.GONE);
                            secondBadge.setVisibility(View.GONE);
                            thirdBadge.setVisibility(View.GONE);
                            fourthBadge.setVisibility(View.GONE);
                            additionalBadgeCount.setVisibility(View.VISIBLE);
                            additionalBadgeCount.setText("0");
                            badgesRow.setVisibility(View.GONE);
                        } else {
                            additionalBadgeCount.setVisibility(View.GONE);
                            badgesRow.setVisibility(View.VISIBLE);
                            // There is one row per badge, so getCount gives the badge total. Above
                            // 4, only three slots show because the "+N" counter set at row 3 takes
                            // the fourth place.
                            int count = cursor.getCount();

                            if (count == 1) {
                                firstBadge.setVisibility(View.VISIBLE);
                                secondBadge.setVisibility(View.GONE);
                                thirdBadge.setVisibility(View.GONE);
                                fourthBadge.setVisibility(View.GONE);
                            } else if (count == 2) {
                                firstBadge.setVisibility(View.VISIBLE);
                                secondBadge.setVisibility(View.VISIBLE);
                                thirdBadge.setVisibility(View.GONE);
                                fourthBadge.setVisibility(View.GONE);
                            } else if (count == 3) {
                                firstBadge.setVisibility(View.VISIBLE);
                                secondBadge.setVisibility(View.VISIBLE);
                                thirdBadge.setVisibility(View.VISIBLE);
                                fourthBadge.setVisibility(View.GONE);
                            } else if (count == 4) {
                                firstBadge.setVisibility(View.VISIBLE);
                                secondBadge.setVisibility(View.VISIBLE);
                                thirdBadge.setVisibility(View.VISIBLE);
                                fourthBadge.setVisibility(View.VISIBLE);
                            } else if (count > 4) {
                                firstBadge.setVisibility(View.VISIBLE);
                                secondBadge.setVisibility(View.VISIBLE);
                                thirdBadge.setVisibility(View.VISIBLE);
                                fourthBadge.setVisibility(View.GONE);
                            }

                            // Row 0's badge columns fill the first slot; later rows fill their own
                            // slots as the loop reaches them.
                            BadgeImages.bind(firstBadge, true, cursor);
                        }
                    }

                    // The banner shows only when bindFromCursor reports that it bound content.
                    // This replaces the visibility set in onCreate from hasUserTypeBanner.
                    userTypeBanner.setVisibility(userTypeBanner.bindFromCursor(cursor) ? View.VISIBLE : View.GONE);
                } else if (position == 1) {
                    BadgeImages.bind(secondBadge, true, cursor);
                } else if (position == 2) {
                    BadgeImages.bind(thirdBadge, true, cursor);
                } else if (position == 3) {
                    // break leaves the loop here, so rows after the fourth are never read. Their
                    // number shows only in the counter; for example, 9 rows give "+6".
                    int count = cursor.getCount();

                    if (count > 4) {
                        fourthBadge.setVisibility(View.GONE);
                        additionalBadgeCount.setVisibility(View.VISIBLE);
                        additionalBadgeCount.setText("+" + (cursor.getCount() - 3));
                        break;
                    } else {
                        fourthBadge.setVisibility(View.VISIBLE);
                        additionalBadgeCount.setVisibility(View.GONE);
                        BadgeImages.bind(fourthBadge, true, cursor);
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }

        // Set by onNewIntent. Once the new user's local row has arrived, the get-user loader runs
        // once for that user. The flag is cleared first so later deliveries do not run it again.
        if (needsReload) {
            needsReload = false;
            loadUser();
        }
    }

    /**
     * Built fresh on every call from createTrackingInfo, so it always carries the current userId.
     */
    @Override
    public final OcularContext getOcularContext() {
        return createTrackingInfo().toOcularContext();
    }

    @Override
    public final String getIconDetailUrlColumn() {
        return "users_icon_detail_url";
    }

    @Override
    public final String getDealCountColumn() {
        return "user_statistics_deal_count";
    }

    @Override
    public final int getDealIconResId() {
        return R.drawable.ic_deal;
    }

    @Override
    public final int getDealsPluralResId() {
        return R.plurals.user_deals;
    }

    @Override
    public final PepperCallToActionsLayout getCallToActionsLayout() {
        return callToActionsLayout;
    }

    @Override
    public final String getPepperUrlColumn() {
        return "users_pepper_url";
    }

    @Override
    public final PageContext getPageContext() {
        return pageContext;
    }

    @Override
    public final String getFollowerCountColumn() {
        return "user_statistics_follower_count";
    }

    @Override
    public final int getFollowerIconResId() {
        return R.drawable.ic_followers_16dp;
    }

    @Override
    public final int getFollowersPluralResId() {
        return R.plurals.user_followers;
    }

    /**
     * Avatar image request. The same 92dp placeholder covers loading, error and fallback, avatar
     * transformations are applied, and size precision is exact.
     */
    @Override
    public final ImageLoadRequest createImageRequest() {
        ImageRequestBuilder builder = new ImageRequestBuilder(getBaseContext());
        builder.transformations = ImageTransforms.toList(ImageTransforms.avatarTransformations(getBaseContext()));
        builder.placeholder(R.drawable.placeholder_user_image_92dp);
        builder.error(R.drawable.placeholder_user_image_92dp);
        builder.fallback(R.drawable.placeholder_user_image_92dp);

        builder.precision = SizePrecision.EXACT;
        return builder.build();
    }

    /**
     * Registers loading placeholders for the join date, the four badges, the extra-badge counter
     * and the banner, using start and end colours resolved from Theme_Pepper. The badges row stops
     * taking clicks until onContentShown turns clicks back on.
     */
    @Override
    public final void applyPlaceholders(PlaceholderApplier placeholders) {
        badgesRow.setClickable(false);

        Context themedContext = new ThemedContext(this, R.style.Theme_Pepper);
        int m = ThemeAttrs.resolveColor(themedContext, R.attr.placeholderColorStart);
        int m2 = ThemeAttrs.resolveColor(themedContext, R.attr.placeholderColorEnd);
        TextView textView = dateJoinedText;

        float dimensionPixelOffset = 0;
        int dimensionPixelOffset2 = themedContext.getResources().getDimensionPixelOffset(R.dimen.layout_activity_user_profile_date_joined_placeholder_min_width);
        // The join-date placeholder gets 0 as its first value and the min-width dimension as its
        // last. The badge and banner specs instead pass their corner-radius dimension first and 0
        // last. Every spec receives the end colour before the start colour.
        placeholders.add(textView, new PlaceholderSpec(dimensionPixelOffset, m2, m, true, true, false, 0, 0, 0, 0, 0, 0, dimensionPixelOffset2));

        ImageView imageView = firstBadge;
        float dimensionPixelOffset3 = themedContext.getResources().getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius);
        placeholders.add(imageView, new PlaceholderSpec(dimensionPixelOffset3, m2, m, true, false, false, 0, 0, 0, 0, 0, 0, 0));

        ImageView imageView2 = secondBadge;
        float dimensionPixelOffset4 = themedContext.getResources().getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius);
        placeholders.add(imageView2, new PlaceholderSpec(dimensionPixelOffset4, m2, m, true, false, false, 0, 0, 0, 0, 0, 0, 0));

        ImageView imageView3 = thirdBadge;
        float dimensionPixelOffset5 = themedContext.getResources().getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius);
        placeholders.add(imageView3, new PlaceholderSpec(dimensionPixelOffset5, m2, m, true, false, false, 0, 0, 0, 0, 0, 0, 0));

        ImageView imageView4 = fourthBadge;
        float dimensionPixelOffset6 = themedContext.getResources().getDimensionPixelOffset(R.dimen.layout_activity_user_badge_placeholder_corner_radius);
        placeholders.add(imageView4, new PlaceholderSpec(dimensionPixelOffset6, m2, m, true, false, false, 0, 0, 0, 0, 0, 0, 0));

        TextView textView2 = additionalBadgeCount;
        // The counter placeholder passes 0 as its first value and false as its first flag, unlike
        // the badge specs.
        placeholders.add(textView2, new PlaceholderSpec(0, m2, m, false, false, false, 0, 0, 0, 0, 0, 0, 0));

        UserTypeBanner userTypeBanner = this.userTypeBanner;
        float dimensionPixelOffset7 = themedContext.getResources().getDimensionPixelOffset(R.dimen.layout_activity_user_type_banner_placeholder_corner_radius);

        placeholders.add(userTypeBanner, new PlaceholderSpec(dimensionPixelOffset7, m2, m, true, false, false, 0, 0, 0, 0, 0, 0, 0));
    }

    /**
     * Re-enables clicks on the badges row, which applyPlaceholders turned off.
     */
    @Override
    public final void onContentShown() {
        super.onContentShown();
        badgesRow.setClickable(true);
    }

    /**
     * onLoadError reads the arg:ignore key back to pick the muted or unmuted popover. true mutes
     * and false unmutes, matching what menu_ignore and menu_unignore pass.
     */
    public final void ignoreUser(boolean ignore) {
        Bundle bundle = new Bundle(2);

        bundle.putLong("arg:user_id", userId);
        bundle.putBoolean("arg:ignore", ignore);

        LoaderRegistries.of(this).initLoader(R.id.loader_post_user_ignore, bundle, loaderCallbacks);
    }

    /**
     * Starts the get-user loader for userId. arg:logged_in_user is true only when userId equals
     * loggedInUserId, and the history flag comes from the launch intent.
     */
    public final void loadUser() {
        Bundle bundle = new Bundle(3);

        bundle.putLong("arg:user_id", userId);
        bundle.putBoolean("arg:logged_in_user", loggedInUserId == userId);
        bundle.putBoolean("arg:ask_for_history_item", askForHistoryItem);

        LoaderRegistries.of(this).initLoader(R.id.loader_get_user, bundle, loaderCallbacks);
    }

    /**
     * Request code 49749 is handled here, and the user is reloaded only when the result is
     * RESULT_OK (-1). Every other request code goes to the base class.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        if (i != 49749) {
            super.onActivityResult(i, i2, intent);
        } else if (i2 == -1) {
            loadUser();
        }
    }

    /**
     * Injection runs before super.onCreate, so injected fields such as sessionManager, dataBinder
     * and viewModelFactory are already set for the rest of setup.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Injector.inject(this);

        Intent intent = getIntent();
        super.onCreate(bundle);

        dateJoinedBuilder = new StringBuilder();
        DateFormatterBuilder formatterBuilder = DateFormatters.builder(getResources());
        formatterBuilder.options = new DateFormatOptions(true, true, false);
        dateFormatter = (DateFormatter) formatterBuilder.build();

        // Popovers slide in and out at the top; onLoadError shows them inside coordinatorLayout.
        popover = new PopoverController(getLayoutInflater(), AnimationUtils.loadAnimation(getBaseContext(), R.anim.popover_slide_in_top), AnimationUtils.loadAnimation(getBaseContext(), R.anim.popover_slide_out_top));

        askForHistoryItem = intent.getBooleanExtra("com.seldera.apps.android.extra:ask_for_history_item", false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a fresh start builds and adds the pager fragment. After recreation the fragment
        // manager already holds it and it is found by tag, so it is never added twice.
        if (bundle == null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                userId = extras.getLong("com.seldera.apps.android.extra:user_id", -1);
                hasUserTypeBanner = extras.getBoolean("com.seldera.apps.android.extra:has_user_type_banner", false);
                int tab = extras.getInt("com.seldera.apps.android.extra:tab", 0);
                String trackingInfo = extras.getString("com.seldera.apps.android.extra:extra_tracking_information");

                // An id of -1 or lower, or no extras at all, finishes the activity. The setup
                // below is then skipped because of the isFinishing checks.
                if (userId > -1L) {
                    UserProfileViewPagerFragment fragment = new UserProfileViewPagerFragment();
                    KeyValuePair[] arguments = new KeyValuePair[3];
                    arguments[0] = new KeyValuePair("arg:user_id", userId);
                    arguments[1] = new KeyValuePair("arg:selected_tab", tab);
                    arguments[2] = new KeyValuePair("arg:extra_tracking_information", trackingInfo);
                    fragment.setArguments(Bundles.of(arguments));
                    viewPagerFragment = fragment;

                    // Adds the fragment to R.id.content under the same tag that the recreation
                    // branch looks it up by.
                    TransactionRecord transaction = TransactionBuilders.create(fragmentManager, fragmentManager);
                    transaction.addOperation(R.id.content, viewPagerFragment, "UserProfileViewPagerFragment", 1);
                    transaction.commitInternal(false);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            viewPagerFragment = (UserProfileViewPagerFragment) fragmentManager.findFragmentByTag("UserProfileViewPagerFragment");
        }

        if (!isFinishing()) {
            Helpers.attachViewModel(this, (ActivityStateViewModel) new ViewModelLookup(this, viewModelFactory).get(ActivityStateViewModel.class));

            // Saved state replaces the values taken from the intent, including a userId that
            // onNewIntent changed before recreation.
            if (bundle != null) {
                userId = bundle.getLong("state:user_id", -1);
                hasUserTypeBanner = bundle.getBoolean("state:has_user_type_banner", false);
                userName = bundle.getString("state:user_name");
            }

            coordinatorLayout = (ViewGroup) findViewById(R.id.coordinator_layout);

            callToActionsLayout = (PepperCallToActionsLayout) findViewById(R.id.layout_activity_user_profile_header_button_layout);

            followButton = (PepperCallToActionsButton) findViewById(R.id.layout_activity_user_profile_header_button_follow);
            messageButton = (PepperCallToActionsButton) findViewById(R.id.layout_activity_user_profile_header_button_message);
            PepperCallToActionsButton findViewById = (PepperCallToActionsButton) findViewById(R.id.layout_activity_user_profile_header_button_share);

            userTitleView = (TextView) findViewById(R.id.layout_activity_user_profile_header_user_title);

            dateJoinedText = (TextView) findViewById(R.id.layout_activity_user_profile_header_date_joined);

            firstBadge = (ImageView) findViewById(R.id.layout_activity_user_profile_header_first_badge);
            secondBadge = (ImageView) findViewById(R.id.layout_activity_user_profile_header_second_badge);
            thirdBadge = (ImageView) findViewById(R.id.layout_activity_user_profile_header_third_badge);
            fourthBadge = (ImageView) findViewById(R.id.layout_activity_user_profile_header_fourth_badge);
            additionalBadgeCount = (TextView) findViewById(R.id.layout_activity_user_profile_header_additional_badge_count);
            badgesRow = findViewById(R.id.layout_activity_user_profile_header_badges_row);

            userTypeBanner = (UserTypeBanner) findViewById(R.id.layout_activity_user_profile_header_user_type_banner);
            userTypeBanner.setAnimationEnabled(true);
            userTypeBanner.setOnUserTypeBannerRightmostButtonClickListener(new BannerButtonListener(this, 21));
            // Until the cursor arrives, banner visibility follows the flag passed by the launcher.
            userTypeBanner.setVisibility(hasUserTypeBanner ? View.VISIBLE : View.GONE);

            // The second argument of ProfileClickListener tells apart the four targets: 0 for
            // follow, 1 for message, 2 for share and 3 for the badges row.
            followButton.setOnClickListener(new ProfileClickListener(this, 0));
            messageButton.setOnClickListener(new ProfileClickListener(this, 1));
            findViewById.setOnClickListener(new ProfileClickListener(this, 2));

            badgesRow.setOnClickListener(new ProfileClickListener(this, 3));

            // A fresh start reads the signed-in id from the session, or -1 when it has none. After
            // recreation the saved value is used, falling back to the current field value.
            if (bundle == null) {
                AccountState account = sessionManager.getAccountState();
                loggedInUserId = account.getUserId() != null ? account.getUserId().longValue() : -1;
            } else {
                loggedInUserId = bundle.getLong("state:logged_in_user_id", loggedInUserId);
            }

            titleView.setEllipsize(TextUtils.TruncateAt.END);

            // If a query loader already exists, it is reattached without new arguments. Otherwise
            // it is created with the current userId.
            LoaderRegistry loaderRegistry = LoaderRegistries.of(this);
            if (loaderRegistry.getLoader(R.id.loader_query_user) == null) {
                Bundle bundle2 = new Bundle(1);
                bundle2.putLong("arg:user_id", userId);

                loaderRegistry.initLoader(R.id.loader_query_user, bundle2, this);
            } else {
                loaderRegistry.initLoader(R.id.loader_query_user, null, this);
            }
        }

        // A finishing activity skips the view model and binder setup, which needs
        // viewPagerFragment.
        if (isFinishing()) {
            return;
        }

        userViewModel = (ReportUserViewModel) new ViewModelLookup(this, viewModelFactory).get(ReportUserViewModel.class);

        // The binder receives the pager fragment's model, so the fragment must exist at this
        // point. Events from the report view model are observed with this activity as the
        // lifecycle owner.
        ProfileBinder dataBinding = dataBinder.create(this, this, viewPagerFragment.pagerModel, sessionManager);

        userViewModel.events.observe(this, new v_2(dataBinding, 2));

    }

    /**
     * Inflates the menu whose item visibility onPrepareOptionsMenu adjusts.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_user_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles a new intent delivered to this activity. A tab extra selects that tab. A user id
     * above -1 that differs from the current one switches the screen to that user.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(LogCategory.LEGACY_JAVA, "UserProfileActivity", "onNewIntent() intent = " + intent, null);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("com.seldera.apps.android.extra:tab")) {
                int i = extras.getInt("com.seldera.apps.android.extra:tab", 0);
                viewPagerFragment.selectTab(i);
            }
            if (extras.containsKey("com.seldera.apps.android.extra:user_id")) {
                long j = extras.getLong("com.seldera.apps.android.extra:user_id", -1);
                // Cached header values from the previous user are cleared, so none of them is
                // shown or saved before the new row binds.
                if (userId != j && j > -1L) {
                    userId = j;
                    userName = null;
                    userTitle = null;
                    titleStyle = null;
                    userTypeIconUrl = null;
                    hasUserTypeBanner = extras.getBoolean("com.seldera.apps.android.extra:has_user_type_banner", false);
                    pepperUrl = null;
                    String string = extras.getString("com.seldera.apps.android.extra:extra_tracking_information");
                    viewPagerFragment.setUser(userId, string);
                    // needsReload makes onLoadFinished run the get-user loader once the restarted
                    // query delivers the new user's row.
                    needsReload = true;
                    LoaderRegistry loaderRegistry = LoaderRegistries.of(this);
                    Bundle bundle = new Bundle(1);
                    bundle.putLong("arg:user_id", userId);
                    loaderRegistry.restartLoader(R.id.loader_query_user, bundle, this);
                }
            }
        }
    }

    /**
     * Every handled item returns true, even when its action is skipped, as menu_edit is on another
     * user's profile.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_edit:
                if (userId == loggedInUserId) {
                    Intent intent = new Intent(this, AdvancedUserProfileEditionActivity.class);
                    intent.putExtra("com.seldera.apps.android.extra:user_id", userId);
                    startActivity(intent);
                }
                return true;
            case R.id.menu_ignore:
                ignoreUser(true);
                return true;
            case R.id.menu_open_in_browser:
                // pepperUrl comes from the base class. An empty or null value only logs a warning.
                if (!TextUtils.isEmpty(pepperUrl)) {
                    BrowserLauncher.openUrl(this, pepperUrl);
                } else {
                    Logger.warn(LogCategory.LEGACY_JAVA, "UserProfileActivity", "shareUser() mPepperUrl is null.", 8);
                }
                return true;
            // Refresh reloads the header user, then refreshes the pager's current page through its
            // child fragment manager. If the fragment is missing, this is only logged.
            case R.id.menu_refresh:
                loadUser();
                UserProfileViewPagerFragment fragment = viewPagerFragment;
                if (fragment != null) {
                    PageRefresher.refreshCurrent(fragment, fragment.getChildFragmentManager());
                } else {
                    Logger.debug(LogCategory.LEGACY_JAVA, "UserProfileActivity", "refreshDataForCurrentFragment: mFragment is null!", null);
                }
                return true;
            // Reporting runs ReportUserTask for the current userId on the background dispatcher,
            // inside the report view model's scope.
            case R.id.menu_report:
                ReportUserViewModel viewModel = userViewModel;
                long j = userId;
                TaskScope scope = ViewModelScopes.of(viewModel);
                CoroutineLauncher.launch(scope, CoroutineDispatchers.background, 0, new ReportUserTask(viewModel, j, null), 2);
                return true;
            case R.id.menu_unignore:
                ignoreUser(false);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Item visibility follows the state from the last cursor bind. Edit shows only on the user's
     * own profile and report only on others. Ignore shows when it is allowed and not yet applied,
     * and unignore whenever the user is ignored. Each item is null-checked before use.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean z = userId == loggedInUserId;
        MenuItem findItem = menu.findItem(R.id.menu_edit);
        if (findItem != null) {
            findItem.setVisible(z);
        }
        MenuItem findItem2 = menu.findItem(R.id.menu_report);
        if (findItem2 != null) {
            findItem2.setVisible(!z);
        }
        MenuItem findItem3 = menu.findItem(R.id.menu_ignore);
        if (findItem3 != null) {
            findItem3.setVisible(canIgnore && !ignored);
        }
        MenuItem findItem4 = menu.findItem(R.id.menu_unignore);
        if (findItem4 != null) {
            findItem4.setVisible(ignored);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * loggedInUserId is read again on each resume, so a login or logout made elsewhere changes the
     * own-profile checks.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AccountState account = sessionManager.getAccountState();
        loggedInUserId = account.getUserId() != null ? account.getUserId().longValue() : -1;
    }

    /**
     * These keys match the ones onCreate reads back. The selected tab and the tracking string are
     * not saved here.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("state:user_id", userId);
        bundle.putBoolean("state:has_user_type_banner", hasUserTypeBanner);
        bundle.putString("state:user_name", userName);
        bundle.putLong("state:logged_in_user_id", loggedInUserId);
    }

    /**
     * Builds the local query for one user; any other loader id throws. The projection covers user,
     * statistics, badge, banner and destination columns. The selection matches users_id against
     * the bundle's arg:user_id, or -1 if absent. Rows are ordered by users_top_badges_order, the
     * order onLoadFinished relies on for badge slots.
     */
    @Override
    public final DataLoader createUserLoader(int i, Bundle bundle) {
        if (i != R.id.loader_query_user) {
            throw new IllegalArgumentException(StringConcat.concat("Unknown loader id: ", i));
        }
        String[] strArr = new String[]{"users_id", "users_username", "users_title", "users_title_style", "users_user_type_icon_url", "users_status", "users_description", "users_icon_detail_url", "users_joined", "users_followable", "users_followed", "users_messageable", "users_can_ignore", "users_ignored", "users_pepper_url", "user_statistics_deal_count", "user_statistics_follower_count", "users_top_badges_badge_id", "badges_uri_large_large", "badges_image_greyscale_uri_large", "user_type_banners_banner_display_type", "user_type_banners_title", "user_type_banners_title_style", "user_type_banners_description", "user_type_banners_button_1_text", "user_type_banners_destination_1", "user_type_banners_background_style", "user_type_banners_expanded_by_default", "destinations_canonical_url", "destinations_destination_type", "destinations_tab", "destinations_section", "destinations_field_type", "destinations_field_name", "destinations_group_id", "destinations_group_name", "destinations_merchant_id", "destinations_event_id", "destinations_query", "destinations_thread_id", "destinations_thread_type", "destinations_comment_id", "destinations_thread_additional_info_id", "destinations_thread_update_id", "destinations_user_id", "destinations_username", "destinations_hash_code", "destinations_url", "destinations_mascotcard_campaign_id", "destinations_mascotcard_campaign_url", "destinations_recipient", "destinations_subject", "destinations_body", "destinations_append_debug_info_to_body", "destinations_extra_tracking_information", "destinations_pre_filled_fields_title", "destinations_pre_filled_fields_description", "destinations_pre_filled_fields_url", "destinations_pre_filled_fields_code", "destinations_pre_filled_fields_image_list", "destinations_ask_for_history_item", "destinations_comment_children_id", "destinations_comment_parent_id", "destinations_web_view_url", "destinations_web_view_title", "destinations_web_view_screen_name", "exploration_definition_whereabouts", "exploration_definition_tab_set_type", "exploration_definition_filter_set_type", "exploration_definition_analytics_screen_name", "exploration_definition_screen_view_pixel_url", "exploration_definition_is_feed_for_you", "top_display_title", "top_display_image_url", "top_display_template", "criteria_query", "criteria_tab", "criteria_group_id", "criteria_merchant_id", "criteria_event_id", "criteria_user_id"};
        return new QueryCursorLoader(getBaseContext(), ProfileUris.USERS, strArr, "users_id = ?", new String[]{String.valueOf(bundle.getLong("arg:user_id", -1))}, "users_top_badges_order");
    }


}
