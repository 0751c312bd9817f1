/*
 * Font retrieval callback that, on success or failure alike, clears the loading flag of the
 * FontHolder behind its ProgressState, but only while not cancelled and only if that holder still
 * treats this callback's typeface as current.
 */
package app.fonts;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;
import state.ProgressState;
import typography.FontHolder;

public final class FontLoadCallback extends TextAppearanceFontCallback {
    /**
     * Once set to true, both callbacks do nothing.
     */
    public boolean cancelled;
    public final Typeface typeface;
    public final ProgressState holder;


    public FontLoadCallback(ProgressState progressState, Typeface typeface) {
        this.typeface = typeface;
        this.holder = progressState;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            FontHolder fontHolder = (FontHolder) this.holder.target;
            if (fontHolder.isCurrent(this.typeface)) {
                fontHolder.setLoading(false);
            }
        }
    }

    /**
     * The retrieved typeface argument is ignored; the check uses the typeface given at
     * construction.
     */
    @Override
    public final void onFontRetrieved(Typeface typeface, boolean flag) {
        if (!this.cancelled) {
            FontHolder fontHolder = (FontHolder) this.holder.target;
            if (fontHolder.isCurrent(this.typeface)) {
                fontHolder.setLoading(false);
            }
        }
    }
}
