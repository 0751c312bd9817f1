/*
 * An app bar behavior that gives up touch interception while the mention suggestions overlay is
 * visible. The overlay is declared as a dependency, and its visibility is recorded in a flag each
 * time it changes. Unlike the discussion feedback behavior, it leaves nested scrolling at the
 * default.
 */
package com.pelnono.apps.android.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;

public class OverlayInterceptorBehavior extends AppBarLayout.Behavior {

    /**
     * The flag is set from the overlay's visibility and is read on every intercept check.
     */
    private boolean mInterceptTouchEvent;

    public OverlayInterceptorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return dependency.getId() == R.id.user_mention_suggestions_overlay;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        if (dependency.getId() == R.id.user_mention_suggestions_overlay) {
            // Only the overlay's VISIBLE state sets the flag; INVISIBLE and GONE both clear it.
            mInterceptTouchEvent = dependency.getVisibility() == View.VISIBLE;
        }

        // The app bar itself is not moved or resized here, so the method reports no change.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent event) {
        if (mInterceptTouchEvent) {
            // While the overlay is shown, the app bar never intercepts, leaving the gesture to the
            // overlay.
            return false;
        }

        return super.onInterceptTouchEvent(parent, child, event);
    }
}
