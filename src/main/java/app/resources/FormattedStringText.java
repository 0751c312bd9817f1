package app.resources;

import android.content.Context;

/**
 * A string resource whose format arguments are the given numbers, in order.
 */
public final class FormattedStringText implements UiText {
    public final int[] args;
    public final int stringRes;

    public FormattedStringText(int[] args, int stringRes) {
        this.args = args;
        this.stringRes = stringRes;
    }

    @Override
    public String resolve(Context context) {
        Object[] formatArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            formatArgs[i] = args[i];
        }
        return context.getString(stringRes, formatArgs);
    }
}
