/*
 * Serves a RecyclerView in one of two modes, pickable groups or user mention suggestions, with
 * every row read from the inherited itemCursor. Creating a holder inflates the mode's row layout,
 * tags the view with its holder and attaches a click listener built around the mode's helper.
 * Binding moves the cursor to the position, then fills text, backgrounds, visibility and images
 * from named columns. Images are built with ImageRequestBuilder and loaded through ImageLoaders
 * for the request's context. In group mode each row's id is compared with the helper's
 * selectedGroupId to show the picked mark.
 */
package app.feed.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import app.list.holder.GroupHolder;
import app.list.holder.UserHolder;
import app.mention.UserSuggestionHelper;
import app.startup.SendClickListener;
import app.ui.delegates.ActionClickListener;
import binders.GroupRowBinder;
import app.mention.UserMentionTextEditorDelegate;
import base.BaseSuggestionAdapter;
import layout.Side;
import images.CompoundDrawableTarget;
import app.image.ImageRequest;
import app.image.ImageRequestBuilder;
import coil.transform.CircleCropTransformation;
import app.imageloader.ImageLoaders;

/**
 * One adapter with two modes chosen by the constructor. variant 0 pairs with a GroupRowBinder
 * helper and any other value with a UserSuggestionHelper, and the casts in each branch rely on that
 * pairing.
 */
public final class GroupAndUserSuggestionAdapter extends BaseSuggestionAdapter {
    // 0 lists pickable groups, any other value lists user mention suggestions
    public final int variant;
    /**
     * Holds a GroupRowBinder or a UserSuggestionHelper, matching variant. It is typed as Object,
     * so each use casts it in the branch for its variant.
     */
    public final Object helper;

    /**
     * Builds the user mention mode; the helper receives the text editor delegate and the context.
     */
    public GroupAndUserSuggestionAdapter(UserMentionTextEditorDelegate userMentionTextEditorDelegate, Context context) {
        this.variant = 1;
        this.helper = new UserSuggestionHelper(userMentionTextEditorDelegate, context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateTopHolder(RecyclerView recyclerView) {
        // Case 0 builds a group row and any other value builds a user row. The layout and holder
        // type chosen here must match the cast in onBindBaseViewHolder for the same variant.
        switch (this.variant) {
            case 0:
                {
                    GroupRowBinder userCodeLinkInfo = (GroupRowBinder) this.helper;
                    View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.row_pickable_group, recyclerView, false);
                    GroupHolder groupHolder = new GroupHolder(inflate);
                    userCodeLinkInfo.getClass();
                    // setTag stores the holder on the row view, so anything given only the view
                    // can fetch it with getTag.
                    inflate.setTag(groupHolder);
                    // Every group row gets a listener wrapping the same GroupRowBinder, so clicks
                    // from all rows go to that one binder.
                    inflate.setOnClickListener(new SendClickListener(userCodeLinkInfo, 14));
                    return groupHolder;
                }
            default:
                {
                    UserSuggestionHelper loaderManager = (UserSuggestionHelper) this.helper;
                    View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.row_user_suggestion_mention, recyclerView, false);
                    UserHolder userHolder = new UserHolder(inflate);
                    loaderManager.getClass();
                    inflate.setTag(userHolder);
                    // As with groups, every user row's listener wraps the one shared
                    // UserSuggestionHelper.
                    inflate.setOnClickListener(new ActionClickListener(loaderManager, 28));
                    return userHolder;
                }
        }
    }

    @Override
    public final void onBindBaseViewHolder(RecyclerView.ViewHolder itemSource, int i) {
        // Both branches read this.itemCursor at position i. If moveToPosition fails, for example
        // when i is at or past the cursor's count, the holder keeps whatever it showed before.
        switch (this.variant) {
            case 0:
                {
                    GroupRowBinder userCodeLinkInfo = (GroupRowBinder) this.helper;
                    GroupHolder groupHolder = (GroupHolder) itemSource;
                    Cursor cursor = this.itemCursor;
                    userCodeLinkInfo.getClass();
                    if (cursor.moveToPosition(i)) {
                        Context context = groupHolder.itemView.getContext();
                        int columnIndex = cursor.getColumnIndex("groups_id");
                        groupHolder.groupId = cursor.getLong(columnIndex);
                        columnIndex = cursor.getColumnIndex("groups_title");
                        groupHolder.label = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndex("groups_default");
                        cursor.getInt(columnIndex);
                        columnIndex = cursor.getColumnIndex("groups_section_deals");
                        cursor.getInt(columnIndex);
                        columnIndex = cursor.getColumnIndex("groups_section_discussions");
                        // selected is true only when groups_section_discussions is exactly 1, and
                        // it decides which plural resource describes the thread count.
                        groupHolder.selected = 1 == cursor.getInt(columnIndex);
                        groupHolder.name.setText(groupHolder.label);
                        columnIndex = cursor.getColumnIndex("groups_thread_count");
                        int count = cursor.getInt(columnIndex);
                        boolean isDiscussionGroup = groupHolder.selected;
                        TextView textView = groupHolder.threadCount;
                        // getQuantityString picks the plural form for count in the current locale
                        // and also passes count as the format argument, so a count of 3 fills the
                        // number 3 into the chosen form.
                        if (isDiscussionGroup) {
                            textView.setText(context.getResources().getQuantityString(R.plurals.group_discussion_thread_count, count, new Object[]{Integer.valueOf(count)}));
                        } else {
                            textView.setText(context.getResources().getQuantityString(R.plurals.group_deal_thread_count, count, new Object[]{Integer.valueOf(count)}));
                        }
                        // Each row builds a new request. The icon is cropped to a circle by Coil's
                        // CircleCropTransformation, and the same placeholder drawable is shown
                        // while loading and on error.
                        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(context);
                        imageRequestBuilder.transformation = new CircleCropTransformation();
                        imageRequestBuilder.placeholder(R.drawable.placeholder_group_image_40dp);
                        imageRequestBuilder.error(R.drawable.placeholder_group_image_40dp);
                        imageRequestBuilder.url = cursor.getString(cursor.getColumnIndex("groups_icon_list_url"));
                        imageRequestBuilder.setTarget(groupHolder.image);
                        ImageRequest build = imageRequestBuilder.build();
                        ImageLoaders.forContext(build.context).load(build);
                        // 0 is View.VISIBLE and 4 is View.INVISIBLE. The mark shows only on the
                        // row whose groupId equals the binder's selectedGroupId, and INVISIBLE
                        // keeps its space so the other rows line up.
                        groupHolder.pickedIcon.setVisibility(groupHolder.groupId != userCodeLinkInfo.selectedGroupId ? 4 : 0);
                    }
                    return;
                }
            default:
                {
                    UserSuggestionHelper loaderManager = (UserSuggestionHelper) this.helper;
                    UserHolder userHolder = (UserHolder) itemSource;
                    Cursor cursor = this.itemCursor;
                    loaderManager.getClass();
                    if (cursor.moveToPosition(i)) {
                        boolean hasTitle;
                        Context context = userHolder.itemView.getContext();
                        int columnIndex = cursor.getColumnIndex("users_id");
                        userHolder.userId = cursor.getLong(columnIndex);
                        columnIndex = cursor.getColumnIndex("users_username");
                        // The username is kept in subtitle and is also the text shown in the name
                        // view.
                        userHolder.subtitle = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndex("users_user_type_icon_url");
                        String iconUrl = cursor.getString(columnIndex);
                        TextView textView = userHolder.name;
                        textView.setText(userHolder.subtitle);
                        columnIndex = cursor.getColumnIndex("users_title_style");
                        String titleStyle = cursor.getString(columnIndex);
                        // Only the exact style text with_background_color selects the colored
                        // background; any other value, or null, gets the default one.
                        boolean equals = "with_background_color".equals(titleStyle);
                        columnIndex = cursor.getColumnIndex("users_title");
                        String title = cursor.getString(columnIndex);
                        // The title shows only when both the title and the user type icon URL are
                        // non-empty. For example, a title with a null icon URL hides the whole
                        // title view.
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(iconUrl)) {
                            hasTitle = false;
                        } else {
                            hasTitle = true;
                        }
                        TextView titleView = userHolder.title;
                        if (hasTitle) {
                            titleView.setText(title);
                            titleView.setBackgroundResource(equals ? R.drawable.bg_user_profile_title_colored : R.drawable.bg_user_profile_title_default);
                            // The user type icon is requested as a square of this dimension on
                            // each side. It is drawn as a compound drawable on the start side of
                            // the title text, not in an ImageView.
                            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.row_user_suggestion_user_type_icon_size);
                            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(context);
                            imageRequestBuilder.url = iconUrl;
                            imageRequestBuilder.placeholder(R.drawable.placeholder_circle_16dp);
                            imageRequestBuilder.setWidth(iconSize);
                            imageRequestBuilder.setHeight(iconSize);
                            imageRequestBuilder.viewTarget = new CompoundDrawableTarget(titleView, Side.START);
                            ImageRequest build = imageRequestBuilder.build();
                            ImageLoaders.forContext(build.context).load(build);
                        }
                        // 8 is View.GONE, so a row without a title gives up the title's space
                        // entirely; 0 shows it.
                        titleView.setVisibility(hasTitle ? 0 : 8);
                        // The avatar request is built from the helper's request. Each row
                        // sets only the URL and the target image view.
                        ImageRequestBuilder imageRequestBuilder2 = new ImageRequestBuilder((ImageRequest) loaderManager.request);
                        imageRequestBuilder2.url = cursor.getString(cursor.getColumnIndex("users_icon_list_url"));
                        imageRequestBuilder2.setTarget(userHolder.image);
                        ImageRequest build2 = imageRequestBuilder2.build();
                        ImageLoaders.forContext(build2.context).load(build2);
                    }
                    return;
                }
        }
    }

    /**
     * Builds the group picking mode. The binder keeps the selection callback and the id of the
     * group currently picked, which the picked mark is compared against.
     */
    public GroupAndUserSuggestionAdapter(GroupSelectionCallback sourceModule, long selectedGroupId) {
        this.variant = 0;
        this.helper = new GroupRowBinder(sourceModule, selectedGroupId);
    }
}
