package app.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import app.list.holder.BaseViewHolder;

/**
 * Makes and binds the holder of one kind of content from the row the cursor stands on.
 */
public abstract class BaseCursorAdapter {

    public abstract BaseViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(Context context, BaseViewHolder holder, Cursor cursor, int position);
}
