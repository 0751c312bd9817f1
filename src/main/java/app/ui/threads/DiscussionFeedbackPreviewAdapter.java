/*
 * Binds discussion-feedback thread previews. After the shared bindCommon step, it fills the poster
 * line, the comment count with its icon, the title and a placeholder image from the cursor and
 * holder. Colors and both comment icons are resolved once in the constructor and reused on every
 * bind. The holder's hasImage flag switches each of them to the inherited highlightColor or the
 * expired icon. A negative thread id on the holder shows the error string instead and blanks the
 * other views.
 */
package app.ui.threads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.list.holder.BaseViewHolder;
import app.list.holder.DiscussionPreviewHolder;
import app.resources.PlaceholderResources;
import app.ui.rows.BaseThreadPreviewAdapter;
import app.view.ViewUtils;

import com.seldera.apps.android.R;

public final class DiscussionFeedbackPreviewAdapter extends BaseThreadPreviewAdapter {
    /**
     * These colors and icons are assigned only in the constructor below.
     */
    public final int commentCountColor;
    public final Drawable commentIcon;
    public final Drawable expiredCommentIcon;
    public final int pepper08Color;
    public final int posterNameColor;

    @Override
    public final BaseViewHolder createViewHolder(View view) {
        DiscussionPreviewHolder holder = new DiscussionPreviewHolder(view);
        return holder;
    }
    @Override
    public final void bindViewHolder(Context context, BaseViewHolder holder, Cursor cursor, int position) {
        DiscussionPreviewHolder discussionHolder = (DiscussionPreviewHolder) holder;

        // Called before the holder fields threadId, hasImage and postId are read, so any values it
        // assigns for this cursor row are the ones used below.
        bindCommon(discussionHolder, cursor);

        long threadId = discussionHolder.threadId;
        TextView previewTitle = discussionHolder.previewTitle;
        TextView posterName = discussionHolder.posterName;
        TextView commentCount = discussionHolder.commentCount;

        // All four stay null. Passing them together removes any comment icon an earlier bind left
        // on this holder's view.
        Drawable topDrawable = null;
        Drawable bottomDrawable = null;
        Drawable rightDrawable = null;
        Drawable leftDrawable = null;

        if (threadId <= -1L) {
            previewTitle.setText(R.string.content_display_error);
            commentCount.setText(null);
            posterName.setText(null);
            commentCount.setCompoundDrawablesRelativeWithIntrinsicBounds(topDrawable, bottomDrawable, rightDrawable, leftDrawable);
        } else {
            int columnIndex = -1;
            columnIndex = cursor.getColumnIndex("users_username");
            String username = cursor.getString(columnIndex);
            Object[] formatArgs = new Object[] { username };
            // The username is the only format argument of the posted-by string.
            String posterText = context.getString(R.string.discussion_feedback_thread_preview_posted_by, formatArgs);
            posterName.setText(posterText);
            boolean wearing1 = discussionHolder.hasImage;
            int name = posterNameColor;
            // When hasImage is true, the poster and count text use highlightColor from the base
            // class and the count shows the expired icon. Otherwise the colors and icon resolved
            // in the constructor apply.
            int posterColor = wearing1 ? this.highlightColor : name;
            posterName.setTextColor(posterColor);
            columnIndex = cursor.getColumnIndex("threads_comment_count");
            int commentCountInt = cursor.getInt(columnIndex);
            // The count comes from an int column and is shown as plain digits, for example 12
            // becomes "12", with no grouping.
            String commentCountString = String.valueOf(commentCountInt);
            commentCount.setText(commentCountString);
            boolean wearing2 = discussionHolder.hasImage;
            int color = wearing2 ? highlightColor : commentCountColor;
            commentCount.setTextColor(color);
            int varColor = pepper08Color;
            Drawable commentDrawable = commentIcon;
            // The tint with pepper08Color is applied to commentIcon on every bind, even when
            // hasImage selects the expired icon instead.
            ViewUtils.tintDrawable(commentDrawable, varColor, true);
            boolean wearing3 = discussionHolder.hasImage;
            Drawable compoundDrawable = wearing3 ? expiredCommentIcon : commentDrawable;
            // The relative variant takes start, top, end, bottom, so the icon sits in the start
            // slot and the other three stay empty.
            commentCount.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawable, null, null, null);
            columnIndex = cursor.getColumnIndex("threads_title");
            String commentText = cursor.getString(columnIndex);
            previewTitle.setText(commentText);
            long postId = discussionHolder.postId;
            // No image is loaded here; the view gets a local placeholder resource chosen from the
            // holder's postId.
            int placeholder = PlaceholderResources.getPlaceholder(postId);
            ImageView previewImage = discussionHolder.previewImage;
            previewImage.setImageResource(placeholder);
        }
    }
    /**
     * Resources are looked up once per adapter so that bindViewHolder only reads fields, which
     * requires a usable context at construction time.
     */
    public DiscussionFeedbackPreviewAdapter(Context context) {

        super(context);

        int posterNameColor = ContextCompat.getColor(context, R.color.discussion_feedback_thread_preview_poster_name_text);
        this.posterNameColor = posterNameColor;

        int commentCountColor = ContextCompat.getColor(context, R.color.discussion_feedback_thread_preview_comment_count_text);
        this.commentCountColor = commentCountColor;


        int pepper08Color = ContextCompat.getColor(context, R.color.pepper_08);
        this.pepper08Color = pepper08Color;

        Drawable commentIcon = ViewUtils.loadDrawable(context, R.drawable.ic_comment_count_light_gray_24dp);
        this.commentIcon = commentIcon;

        Drawable expiredCommentIcon = ViewUtils.loadDrawable(context, R.drawable.ic_comment_count_expired_24dp);
        this.expiredCommentIcon = expiredCommentIcon;
    }
}
