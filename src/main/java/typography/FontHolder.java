package typography;

import android.graphics.Typeface;

/**
 * Something that shows text in a typeface that may still be loading.
 */
public interface FontHolder {
    /** Whether typeface is the one this holder shows now. */
    boolean isCurrent(Typeface typeface);

    void setLoading(boolean loading);
}
