/*
 * Picks and binds one of ten activity row layouts for each cursor row, and leaves any other view
 * type to the base activity adapter. resolveItemViewType turns the row's display type text and its
 * threads_type into a view type id. createViewHolder and bindViewHolder then send that id to the
 * matching row binder built in the constructor. One StringBuilder and one TimeFormatter are passed
 * to every binder, and one SpannableStringBuilder to every deal-thread preview helper. The base
 * adapter's default holder hooks are served by dealHeaderBinder.
 */
package app.feed.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import app.activities.Listener;
import app.footer.FooterInfo;
import app.layout.staggered.ItemSource;
import app.list.holder.BaseActivityHolder;
import app.ui.threads.BadgePreviewAdapter;
import app.ui.threads.BadgePreviewRow;
import app.ui.threads.DealWithFeedbackPreviewRow;
import app.ui.threads.DealWithPreviewRow;
import app.ui.threads.DiscussionFeedbackPreviewAdapter;
import app.ui.threads.ActivityFooter;
import app.ui.threads.NoPreviewActivityRow;
import app.ui.threads.NoPreviewErrorRow;
import app.ui.threads.OneLineThreadRow;
import app.ui.threads.ThreadPreviewAdapter;
import app.ui.threads.ThreeLinesThreadRow;

import flags.Flags;
import app.logging.type.LogCategory;
import app.logging.Logger;
import adapterbase.BaseActivityAdapter;
import app.time.TimeFormatter;

public final class PepperActivityAdapter extends BaseActivityAdapter {
    /**
     * One binder per layout. A deal binder and its discussion twin of the same shape differ only
     * in the preview helper they wrap and in their last constructor argument.
     */
    public final NoPreviewErrorRow dealHeaderBinder;
    public final BadgePreviewRow oneLineBadgeBinder;
    public final OneLineThreadRow oneLineDealBinder;
    public final DealWithPreviewRow twoLinesVariant1Binder;
    public final DealWithFeedbackPreviewRow twoLinesVariant2Binder;
    public final ThreeLinesThreadRow threeLinesDealBinder;
    public final OneLineThreadRow oneLineDiscussionBinder;
    public final NoPreviewActivityRow twoLinesBinder;
    public final DealWithPreviewRow twoLinesDiscussionVariant1Binder;
    public final DealWithFeedbackPreviewRow twoLinesDiscussionVariant2Binder;
    public final ThreeLinesThreadRow threeLinesDiscussionBinder;

    /**
     * Reads the show-NSFW-images preference once, falling back to the show_nsfw_images_by_default
     * resource. The value is fixed into the thread preview helpers, so a later change to the
     * setting only takes effect in a newly built adapter.
     */
    public PepperActivityAdapter(Context context, Listener activityHost, Listener activityClickListener) {
        super(activityHost);
        String string = context.getString(R.string.preferences_application_show_nsfw_images_key);
        boolean defaultShowNsfw = context.getResources().getBoolean(R.bool.show_nsfw_images_by_default);
        boolean showNsfwImages = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean(string, defaultShowNsfw);
        // These three builders and the formatter are created once and handed to every binder below
        // rather than one per binder.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        Resources resources = context.getResources();
        TimeFormatter textFormatter = new TimeFormatter(resources);
        this.dealHeaderBinder = new NoPreviewErrorRow(context, activityHost, activityClickListener, stringBuilder);
        this.oneLineBadgeBinder = new BadgePreviewRow(context, new BadgePreviewAdapter(), activityHost, activityClickListener, textFormatter, stringBuilder);
        // Each deal binder gets its own ThreadPreviewAdapter carrying the NSFW flag, with a last
        // argument of 0. Each discussion twin gets a DiscussionFeedbackPreviewAdapter with 1 in
        // that position.
        this.oneLineDealBinder = new OneLineThreadRow(context, new ThreadPreviewAdapter(context, activityClickListener, spannableStringBuilder, showNsfwImages), activityHost, activityClickListener, textFormatter, stringBuilder, 0);
        this.twoLinesVariant1Binder = new DealWithPreviewRow(context, new ThreadPreviewAdapter(context, activityClickListener, spannableStringBuilder, showNsfwImages), activityHost, activityClickListener, textFormatter, stringBuilder, 0);
        this.twoLinesVariant2Binder = new DealWithFeedbackPreviewRow(context, new ThreadPreviewAdapter(context, activityClickListener, spannableStringBuilder, showNsfwImages), activityHost, activityClickListener, textFormatter, stringBuilder, 0);
        this.threeLinesDealBinder = new ThreeLinesThreadRow(context, new ThreadPreviewAdapter(context, activityClickListener, spannableStringBuilder, showNsfwImages), activityHost, activityClickListener, textFormatter, stringBuilder, 0);
        this.oneLineDiscussionBinder = new OneLineThreadRow(context, new DiscussionFeedbackPreviewAdapter(context), activityHost, activityClickListener, textFormatter, stringBuilder, 1);
        // This binder has no preview helper. It serves every two_lines row whether the thread is a
        // deal or a discussion, because resolveItemViewType returns one view type for that case.
        this.twoLinesBinder = new NoPreviewActivityRow(context, activityHost, activityClickListener, textFormatter, stringBuilder);
        this.twoLinesDiscussionVariant1Binder = new DealWithPreviewRow(context, new DiscussionFeedbackPreviewAdapter(context), activityHost, activityClickListener, textFormatter, stringBuilder, 1);
        this.twoLinesDiscussionVariant2Binder = new DealWithFeedbackPreviewRow(context, new DiscussionFeedbackPreviewAdapter(context), activityHost, activityClickListener, textFormatter, stringBuilder, 1);
        this.threeLinesDiscussionBinder = new ThreeLinesThreadRow(context, new DiscussionFeedbackPreviewAdapter(context), activityHost, activityClickListener, textFormatter, stringBuilder, 1);
    }

    @Override
    public final void bindViewHolder(ItemSource itemSource, int i) {
        // The holder's view type was set by createViewHolder from the same ids. Each branch casts
        // the holder to BaseActivityHolder and passes the shared cursor with the position, so the
        // binder reads the row itself.
        int viewType = itemSource.getItemViewType();
        if (viewType == R.id.view_type_pepper_activity_one_line_and_a_badge) {
            this.oneLineBadgeBinder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_one_line_and_a_deal_thread) {
            this.oneLineDealBinder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_one_line_and_a_discussion_feedback_thread) {
            this.oneLineDiscussionBinder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_two_lines) {
            this.twoLinesBinder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_two_lines_and_a_deal_thread_variant_1) {
            this.twoLinesVariant1Binder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_two_lines_and_a_deal_thread_variant_2) {
            this.twoLinesVariant2Binder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_two_lines_and_a_discussion_feedback_thread_variant_1) {
            this.twoLinesDiscussionVariant1Binder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_two_lines_and_a_discussion_feedback_thread_variant_2) {
            this.twoLinesDiscussionVariant2Binder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_three_lines_and_a_deal_thread) {
            this.threeLinesDealBinder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else if (viewType == R.id.view_type_pepper_activity_three_lines_and_a_discussion_feedback_thread) {
            this.threeLinesDiscussionBinder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
        } else {
            // Any view type not listed above, including ones the base class assigns, is bound by
            // the base adapter.
            super.bindViewHolder(itemSource, i);
        }
    }

    @Override
    public final ItemSource createDefaultViewHolder(RecyclerView recyclerView) {
        // Default holders and default binding both go through dealHeaderBinder, so these two
        // overrides must change together.
        return this.dealHeaderBinder.createPlainHolder(recyclerView);
    }

    @Override
    public final ItemSource createViewHolder(RecyclerView recyclerView, int i) {
        // This list of ids mirrors the one in bindViewHolder. A new layout needs a branch here,
        // one there, and a return in resolveItemViewType.
        if (i == R.id.view_type_pepper_activity_one_line_and_a_badge) {
            return this.oneLineBadgeBinder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_one_line_and_a_deal_thread) {
            return this.oneLineDealBinder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_one_line_and_a_discussion_feedback_thread) {
            return this.oneLineDiscussionBinder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_two_lines) {
            // Only the two-lines layout uses a plain holder; every other listed layout uses a
            // preview holder.
            return this.twoLinesBinder.createPlainHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_two_lines_and_a_deal_thread_variant_1) {
            return this.twoLinesVariant1Binder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_two_lines_and_a_deal_thread_variant_2) {
            return this.twoLinesVariant2Binder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_two_lines_and_a_discussion_feedback_thread_variant_1) {
            return this.twoLinesDiscussionVariant1Binder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_two_lines_and_a_discussion_feedback_thread_variant_2) {
            return this.twoLinesDiscussionVariant2Binder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_three_lines_and_a_deal_thread) {
            return this.threeLinesDealBinder.createPreviewHolder(recyclerView);
        }
        if (i == R.id.view_type_pepper_activity_three_lines_and_a_discussion_feedback_thread) {
            return this.threeLinesDiscussionBinder.createPreviewHolder(recyclerView);
        }
        return super.createViewHolder(recyclerView, i);
    }

    @Override
    public final ActivityFooter createFooter(FooterInfo footerInfo) {
        return new ActivityFooter(footerInfo, R.string.tail_end_pepper_activities, true);
    }

    @Override
    public final int resolveItemViewType(int i) {
        // A position at or past the cursor's count, or one the cursor cannot move to, skips all
        // checks and is resolved by the base class.
        if (i < this.cursor.getCount() && this.cursor.moveToPosition(i)) {
            Cursor cursor = this.cursor;
            int columnIndex = cursor.getColumnIndex("user_activities_display_type");
            String displayTypeValue = cursor.getString(columnIndex);
            boolean isDiscussion = false;
            // 7 marks a missing or unknown display type
            int displayType = 7;
            // A null or empty display type is logged twice, the second time with the frame of
            // whoever called this method, taken from a new Exception's stack trace. displayType
            // stays 7.
            if (TextUtils.isEmpty(displayTypeValue)) {
                LogCategory logLevel = LogCategory.LEGACY_JAVA;
                Logger.log(logLevel, "PepperActivity", "DisplayType.from() value is null or empty", null);
                Logger.log(logLevel, "PepperActivity", "DisplayType.from() called from " + new Exception().getStackTrace()[1].toString(), null);
            } else {
                // Maps each known text to a code from 1 to 6; for example,
                // 2_lines_and_a_thread_variant_1 gives 4. Any other text is logged and keeps 7.
                switch (displayTypeValue) {
                    case "one_line_and_a_badge":
                        displayType = 1;
                        break;
                    case "3_lines_and_a_thread":
                        displayType = 6;
                        break;
                    case "2_lines_and_a_thread_variant_1":
                        displayType = 4;
                        break;
                    case "2_lines_and_a_thread_variant_2":
                        displayType = 5;
                        break;
                    case "one_line_and_a_thread":
                        displayType = 2;
                        break;
                    case "2_lines":
                        displayType = 3;
                        break;
                    default:
                        Logger.log(LogCategory.LEGACY_JAVA, "PepperActivity", "from() unknown value: ".concat(displayTypeValue), null);
                        break;
                }
            }
            // The checks run in the order 1, 2, 4, 5, 3, 6 and the first match returns. The badge
            // case is decided before threads_type is read, so badge rows never look at the thread.
            if (Flags.contains(displayType, 1)) {
                return R.id.view_type_pepper_activity_one_line_and_a_badge;
            }
            // threads_type 3 or 4 picks the discussion feedback layout, and any other value picks
            // the deal layout. For example, a one_line_and_a_thread row with threads_type 4 gets
            // the one-line discussion type.
            long threadsType = cursor.getLong(cursor.getColumnIndex("threads_type"));
            if (threadsType == 3L || threadsType == 4L) {
                isDiscussion = true;
            }
            if (Flags.contains(displayType, 2)) {
                return isDiscussion ? R.id.view_type_pepper_activity_one_line_and_a_discussion_feedback_thread : R.id.view_type_pepper_activity_one_line_and_a_deal_thread;
            }
            if (Flags.contains(displayType, 4)) {
                return isDiscussion ? R.id.view_type_pepper_activity_two_lines_and_a_discussion_feedback_thread_variant_1 : R.id.view_type_pepper_activity_two_lines_and_a_deal_thread_variant_1;
            }
            if (Flags.contains(displayType, 5)) {
                return isDiscussion ? R.id.view_type_pepper_activity_two_lines_and_a_discussion_feedback_thread_variant_2 : R.id.view_type_pepper_activity_two_lines_and_a_deal_thread_variant_2;
            }
            if (Flags.contains(displayType, 3)) {
                return R.id.view_type_pepper_activity_two_lines;
            }
            if (Flags.contains(displayType, 6)) {
                return isDiscussion ? R.id.view_type_pepper_activity_three_lines_and_a_discussion_feedback_thread : R.id.view_type_pepper_activity_three_lines_and_a_deal_thread;
            }
        }
        // Reached for positions outside the cursor and for any display code that none of the
        // checks above accepts.
        return super.resolveItemViewType(i);
    }

    @Override
    public final void bindDefaultViewHolder(ItemSource itemSource, int i) {
        // Default rows are bound by the same binder that created their holders, with the current
        // cursor and position.
        this.dealHeaderBinder.bindRow((BaseActivityHolder) itemSource, this.cursor, i);
    }
}
