/*
 * Keeps a view pinned directly above the post comment container. Whenever the container changes,
 * the child's Y is set to the container's top minus the child's height. For example, a top of 1500
 * and a height of 300 give a Y of 1200.
 */
package com.pelnono.apps.android.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.seldera.apps.android.R;


public class MentionOverlayBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * A (Context, AttributeSet) constructor is what CoordinatorLayout uses when a behavior is
     * named in a layout attribute.
     */
    public MentionOverlayBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.post_comment_container;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        child.setY(dependency.getTop() - child.getHeight());
        // Returning true tells the coordinator that the child's position changed.
        return true;
    }
}
