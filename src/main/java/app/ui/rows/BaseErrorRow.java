package app.ui.rows;

import android.content.Context;

import app.callbacks.ListCallbacks;
import app.feed.adapters.FeedContext;

/**
 * A row that shows no time, so it has no time formatter.
 */
public abstract class BaseErrorRow extends BaseActivityRow {

    public BaseErrorRow(Context context, FeedContext feedContext, ListCallbacks listCallbacks, StringBuilder builder) {
        super(context, feedContext, listCallbacks, null, builder);
    }
}
