package app.list.holder;

import android.view.View;

/**
 * Holder of a row that could not be shown: only the second line carries text.
 */
public final class ErrorActivityHolder extends BaseActivityHolder {

    public ErrorActivityHolder(View itemView) {
        super(itemView);
    }
}
