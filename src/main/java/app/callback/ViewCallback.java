package app.callback;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page-change callback of a pager screen; kind says which screen target is.
 */
public final class ViewCallback extends ViewPager2.OnPageChangeCallback {
    public final Object target;
    public final int kind;

    public ViewCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
