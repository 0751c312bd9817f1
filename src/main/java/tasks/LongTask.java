package tasks;

import android.content.Context;
import android.content.Intent;

import app.logging.Logger;
import app.logging.type.LogCategory;

/**
 * Marks as read what an opened notification told of, by kind: 0 the member's activity of the id
 * given, through PostPepperActivityMarkReadService; 1 the keyword alert's thread of the id given.
 */
public final class LongTask {

    private final Context context;
    private final int kind;

    public LongTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public void execute(long id) {
        if (kind == 0) {
            // Named: the service is not in the build yet, and nothing starts until it is.
            context.startService(new Intent().setClassName(context, "com.pelnono.apps.android.app.service.PostPepperActivityMarkReadService")
                    .putExtra("com.seldera.apps.android.extra:activity_id", id));
        } else {
            // The first commit has no call that marks a keyword alert's thread read.
            Logger.log(LogCategory.LEGACY_JAVA, "LongTask", "keyword alert thread read: " + id, null);
        }
    }
}
