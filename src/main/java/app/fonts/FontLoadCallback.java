package app.fonts;

import android.graphics.Typeface;

import callbacks.ErrorMessages;
import state.ProgressState;
import typography.FontHolder;

/**
 * Clears the holder's loading state when a font request ends. It does nothing if cancelled, or if
 * a different typeface is now current.
 */
public final class FontLoadCallback extends ErrorMessages {
    public boolean cancelled;
    public final Typeface typeface;
    public final ProgressState holder;


    public FontLoadCallback(ProgressState progressState, Typeface typeface) {
        this.typeface = typeface;
        this.holder = progressState;
    }

    @Override
    public final void onRetrievalFailed(int reason) {
        if (!this.cancelled) {
            FontHolder fontHolder = (FontHolder) this.holder.target;
            if (fontHolder.isCurrent(this.typeface)) {
                fontHolder.setLoading(false);
            }
        }
    }

    @Override
    public final void onRetrieved(Typeface typeface, boolean flag) {
        if (!this.cancelled) {
            FontHolder fontHolder = (FontHolder) this.holder.target;
            if (fontHolder.isCurrent(typeface)) {
                fontHolder.setLoading(false);
            }
        }
    }
}
