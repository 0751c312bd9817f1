package app.ui.rows;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;
import app.list.holder.BaseActivityHolder;
import app.time.TimeFormatter;

/**
 * One kind of row of the activity list: its layout, its holder and how a cursor row is bound
 * into it. The builder is shared by the rows of a list.
 */
public abstract class BaseActivityRow {
    public final Context context;
    public final FeedContext feedContext;
    public final ListCallbacks listCallbacks;
    public final TimeFormatter timeFormatter;
    public final StringBuilder builder;

    public BaseActivityRow(Context context, FeedContext feedContext, ListCallbacks listCallbacks, TimeFormatter timeFormatter, StringBuilder builder) {
        this.context = context;
        this.feedContext = feedContext;
        this.listCallbacks = listCallbacks;
        this.timeFormatter = timeFormatter;
        this.builder = builder;
    }

    public abstract BaseActivityHolder createViewHolder(View view);

    public abstract int getLayoutId();

    public abstract void bindViewHolder(BaseActivityHolder holder, Cursor cursor, int position);
}
