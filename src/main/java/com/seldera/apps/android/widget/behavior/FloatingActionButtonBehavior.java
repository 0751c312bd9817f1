package com.seldera.apps.android.widget.behavior;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

public class FloatingActionButtonBehavior extends FloatingActionButton.Behavior {
    /**
     * CoordinatorLayout needs this signature to create the behavior from a layout attribute. Both
     * arguments are unused.
     */
    public FloatingActionButtonBehavior(Context context, AttributeSet attributeSet) {
    }

    // Hides the button while scrolling down and shows it again while scrolling up.
    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton view, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, (FloatingActionButton) view, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // The visibility check makes a long scroll trigger one change, not one per event. A zero
        // vertical delta changes nothing.
        if (dyConsumed > 0 && view.getVisibility() == View.VISIBLE) {
            ((FloatingActionButton) view).hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // INVISIBLE, not the GONE hide() leaves: CoordinatorLayout sends no nested
                    // scrolls to GONE views, so the button would never be shown again.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && view.getVisibility() != View.VISIBLE) {
            ((FloatingActionButton) view).show();
        }
    }

    // Accepts every vertical nested scroll (axis value 2).
    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton view, View directTargetChild, View target, int nestedScrollAxes) {
        // Exact equality: a mask with both axes set is not 2 and falls to super. Accepting here is
        // what routes the following scroll events to onNestedScroll.
        return nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout, (FloatingActionButton) view, directTargetChild, target, nestedScrollAxes);
    }
}
