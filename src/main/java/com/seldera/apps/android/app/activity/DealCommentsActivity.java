/*
 * Hosts DealCommentsFragment for one deal and styles the toolbar from intent extras: a hot deal
 * gets the hot colors, and the deal type picks the title. The applied type and action bar color
 * are remembered, saved with the instance state and reapplied on recreation. A new intent for a
 * running instance either repoints the existing fragment at another deal, clearing its views and
 * restarting its deal loader, or, for the same deal, only scrolls to a requested comment. Up
 * navigation either just finishes or goes to the parent through NavUtils.
 */
package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import android.view.MenuItem;
import android.view.View;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.DealCommentsFragment;

/**
 * Arguments:
 * "arg:deal_id" : long for the deal id to load
 * "arg:deal_type" : int for the deal type
 * "arg:is_hot" : boolean to set the colors for the Action Bar
 * "arg:comment_id" : long to start the view on this comment rather than the deal
 */
public class DealCommentsActivity extends BaseToolbarActivity {

    /** The fragment. */
    private DealCommentsFragment fragment;

    /** When set, home only finishes this activity. */
    private boolean navigateToParent = false;

    /** The current deal type. */
    private int dealType = -1;

    /** The current set color. Keep track of it so we do not re-set the same color. */
    private int actionBarColor = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // When the extra navigate_to_parent_activity is true, the home button simply finishes
        // instead of navigating up.
        navigateToParent = intent.getBooleanExtra("navigate_to_parent_activity", false);

        /* add fragments */
        final FragmentManager fM = getSupportFragmentManager();
        if (savedInstanceState == null) {
            /* get args */
            final Bundle args = intent.getExtras();

            // Missing extras or a negative deal_id (default -1) leave nothing to show, so the
            // activity finishes without adding the fragment.
            if (args != null) {
                long dealId = args.getLong("arg:deal_id", -1);

                if (dealId > -1) {
                    final ActionBar actionBar = getDelegate().getSupportActionBar();
                    // Hot deals get the hot color on the action bar and as the primary color, and
                    // the darker hot variant on the status bar.
                    if (args.getBoolean("arg:is_hot", false)) {
                        /* set colors for the action bar */
                        final Context context = getBaseContext();
                        int hotColor = ContextCompat.getColor(context, R.color.tabs_deals_hot);

                        setActionBarColor(actionBar, hotColor);
                        setStatusBarColor(ContextCompat.getColor(context, R.color.tabs_deals_hot_dark));
                        setPrimaryColor(hotColor);
                    }

                    /* set the actionbar title */
                    setDealType(actionBar, args.getInt("arg:deal_type", 1));

                    // The whole extras bundle is handed to the fragment, so it receives comment_id
                    // and the other arguments unchanged.
                    fragment = DealCommentsFragment.newInstance(args);
                    fM.beginTransaction().add(R.id.content, fragment, "DealCommentsFragment").commit();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            fragment = (DealCommentsFragment) fM.findFragmentByTag("DealCommentsFragment");
            /* set the actionbar title */
            final ActionBar actionBar = getDelegate().getSupportActionBar();
            // On recreation the saved type restores the title. A saved action_bar_color means the
            // hot colors were applied, so the dark hot status bar color is reapplied along with
            // it.
            setDealType(actionBar, savedInstanceState.getInt("type"));
            if (savedInstanceState.containsKey("action_bar_color")) {
                int savedActionBarColor = savedInstanceState.getInt("action_bar_color");
                setActionBarColor(actionBar, savedActionBarColor);
                setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.tabs_deals_hot_dark));
                setPrimaryColor(savedActionBarColor);
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        new StringBuilder("onNewIntent() intent = ").append(intent.toString());

        final Bundle args = intent.getExtras();
        // A missing bundle is treated like deal id -1, so the intent is ignored.
        long dealId = args != null ? args.getLong("arg:deal_id", -1) : -1;

        if (dealId > -1) {
            long commentId = args.getLong("arg:comment_id", -1);
            boolean saveLastDateSeen = args.getBoolean("arg:save_last_deal_date_seen", false);

            /* point the fragment to the new deal and comment */
            DealCommentsFragment commentsFragment = fragment;
            // The target comment is updated for every new intent, even when the deal stays the
            // same, and -1 clears it.
            commentsFragment.targetCommentId = commentId;
            commentsFragment.hasTargetComment = commentsFragment.targetCommentId != -1L;
            // For a different deal the fragment's popup, error view, highlight, cursors and list
            // are all reset, so nothing from the previous deal stays visible while the new one
            // loads.
            if (commentsFragment.dealId != dealId) {
                commentsFragment.dealId = dealId;
                commentsFragment.saveLastDealDateSeen = saveLastDateSeen;
                commentsFragment.dealChanged = true;
                if (commentsFragment.actionPopup != null) {
                    commentsFragment.actionPopup.popup.dismiss();
                    commentsFragment.actionPopup = null;
                }
                commentsFragment.errorView.setVisibility(View.GONE);
                commentsFragment.emptyView.setType(0);
                commentsFragment.adapter.setHighlightedPosition(-1);
                commentsFragment.adapter.swapDealCursor((Cursor) null);
                commentsFragment.adapter.swapCommentsCursor((Cursor) null);
                commentsFragment.resetList();
                LoaderManager loaderManager = commentsFragment.getLoaderManager();
                Bundle bundle = new Bundle(1);
                bundle.putLong("arg:deal_id", dealId);
                // The deal loader restarts with only the new deal id, and the comments loader is
                // destroyed so it stops delivering the old deal's comments.
                loaderManager.restartLoader(R.id.loader_deal, bundle, commentsFragment);
                loaderManager.destroyLoader(R.id.loader_comments_list);
            } else if (commentsFragment.hasTargetComment) {
                commentsFragment.scrollToTargetComment(false);
            }

            /* set the actionbar title */
            int type = args.getInt("arg:deal_type", 1);
            setDealType(getDelegate().getSupportActionBar(), type);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        /* save the actionbar title */
        outState.putInt("type", dealType);
        // actionBarColor stays 0 until a color is applied, so the key is saved only for hot-styled
        // screens, and its presence signals that styling on restore.
        if (actionBarColor != 0) {
            /* save the action bar color if set */
            outState.putInt("action_bar_color", actionBarColor);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (navigateToParent) {
                    finish();
                } else {
                    // When up would land in another task, shouldUpRecreateTask is true and the
                    // parent chain is started as a fresh back stack; otherwise NavUtils returns to
                    // the existing parent.
                    Intent upIntent = NavUtils.getParentActivityIntent(this);
                    new StringBuilder("navigateToParentActivity() ").append(upIntent.toString());
                    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                        TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                    } else {
                        NavUtils.navigateUpTo(this, upIntent);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Set the action bar color.
     *
     * @param actionBar the action bar
     * @param color     the color
     */
    public final void setActionBarColor(final ActionBar actionBar, final int color) {
        // Skips building a new drawable when the color is already applied.
        if (actionBarColor != color) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
            actionBarColor = color;
        }
    }

    /**
     * Set the action bar title for the deal type.
     *
     * @param actionBar the action bar
     * @param type      the type of deal
     */
    public final void setDealType(final ActionBar actionBar, final int type) {
        // dealType starts at -1, so the first call with a valid type always sets a title. Types 1,
        // 2 and 3 map to deals, vouchers and free (e.g. type 2 shows title_vouchers), and any
        // other value throws.
        if (dealType != type) {
            int title;
            switch (type) {
                case 2:
                    title = R.string.title_vouchers;
                    break;
                case 3:
                    title = R.string.title_free;
                    break;
                case 1:
                    title = R.string.title_deals;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown deal type : " + type);
            }
            /* set the actionbar title */
            actionBar.setTitle(title);
            dealType = type;
        }
    }
}
