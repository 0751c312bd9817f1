/*
 * Binds badge rows from a cursor into BadgePreviewHolder views. createViewHolder wraps each row
 * view. bindViewHolder reads the badges_id column to choose between an error presentation and the
 * normal one. Valid rows have their image bound by WindowStyler from the same cursor, then get
 * name and description text from the badges_name and badges_description columns.
 */
package app.ui.threads;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.adapters.BaseCursorAdapter;
import app.list.holder.BadgePreviewHolder;
import app.list.holder.BaseViewHolder;
import app.logging.Logger;
import app.logging.type.LogCategory;
import app.style.WindowStyler;

public final class BadgePreviewAdapter extends BaseCursorAdapter {
    @Override
    public final BaseViewHolder createViewHolder(View view) {
        BadgePreviewHolder holder = new BadgePreviewHolder(view);
        return holder;
    }
    @Override
    public final void bindViewHolder(Context context, BaseViewHolder holder, Cursor cursor, int position) {
        BadgePreviewHolder badgeHolder = (BadgePreviewHolder) holder;
        int columnIndex = cursor.getColumnIndex("badges_id");
        // The id is read with getInt and widened to long, so it only ever holds int-range values.
        // Any value of -1 or below, for example -1, is treated as an undisplayable row.
        long badgeId = cursor.getInt(columnIndex);
        if (badgeId <= -1L) {
            // The title shows the error string while the description and image are cleared, so
            // nothing from an earlier bind of this holder stays visible.
            TextView badgeTitle = badgeHolder.badgeTitle;
            badgeTitle.setText(com.seldera.apps.android.R.string.content_display_error);
            TextView badgeDesc = badgeHolder.badgeDescription;
            badgeDesc.setText(null);
            ImageView badgeImage = badgeHolder.badgeImage;
            badgeImage.setImageDrawable(null);

            LogCategory level = LogCategory.LEGACY_JAVA;
            // Only the invalid case logs, under the LEGACY_JAVA category and without an attached
            // throwable.
            Logger.log(level, "BadgePrevPpprActivVHM", "onBindViewHolder() could not display this preview.", null);
        } else {
            ImageView imageView = badgeHolder.badgeImage;
            boolean isSquare = true;
            // WindowStyler gets the cursor positioned on this row; the flag is passed as true for
            // every badge.
            WindowStyler.bindImage(imageView, isSquare, cursor);

            columnIndex = cursor.getColumnIndex("badges_name");

            String text = cursor.getString(columnIndex);
            TextView badgeTitle = badgeHolder.badgeTitle;
            badgeTitle.setText(text);

            columnIndex = cursor.getColumnIndex("badges_description");

            text = cursor.getString(columnIndex);
            TextView badgeDesc = badgeHolder.badgeDescription;
            badgeDesc.setText(text);
        }
    }
}
