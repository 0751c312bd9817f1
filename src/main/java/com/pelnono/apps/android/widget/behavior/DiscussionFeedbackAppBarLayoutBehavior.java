/*
 * An app bar behavior that stops the app bar from intercepting touches while the mention
 * suggestions overlay is visible. It tracks the overlay's visibility in a flag that is updated
 * each time the coordinator reports a change to that view. It also accepts nested scrolls only
 * when the direct target child has the id content.
 */
package com.pelnono.apps.android.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;

public class DiscussionFeedbackAppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * This flag is true while the overlay is VISIBLE, and false when it is invisible or gone.
     */
    private boolean mInterceptTouchEvent;

    public DiscussionFeedbackAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        // Declaring the overlay as a dependency makes CoordinatorLayout call
        // onDependentViewChanged whenever the overlay changes.
        return dependency.getId() == R.id.user_mention_suggestions_overlay;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        if (dependency.getId() == R.id.user_mention_suggestions_overlay) {
            mInterceptTouchEvent = dependency.getVisibility() == View.VISIBLE;
        }

        // Returning false tells the coordinator that the app bar's own size and position were not
        // changed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent event) {
        if (mInterceptTouchEvent) {
            // Returning false means the app bar does not claim the gesture, so touches can reach
            // the overlay while it is shown.
            return false;
        }

        return super.onInterceptTouchEvent(parent, child, event);
    }

    /**
     * The super call is made only when the id matches, so scrolls from any other child are refused
     * without consulting the default behavior.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // only nested scrolls coming from the content view are handled
        return directTargetChild.getId() == R.id.content && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }
}
